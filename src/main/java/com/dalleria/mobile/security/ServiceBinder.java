package com.dalleria.mobile.security;

// The binder MvcIsolService hands out; clients read it through SecurityStub.asInterface.
public abstract class ServiceBinder extends SecurityStub {
}
