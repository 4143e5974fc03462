package com.dalleria.mobile.security.activities;

class Placeholder {
}
