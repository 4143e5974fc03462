/*
 * Maps each CipherType ordinal to a fixed case number for switch statements: 1 and 2 for the two
 * listed constants, 0 for all others.
 */
package com.dalleria.mobile.security.utils;

import com.dalleria.mobile.security.enums.CipherType;

// Lookup table used by switch statements on CipherType
class CipherTypeSwitchMap {
    static final int[] $SwitchMap$com$dalleria$mobile$security$enums$CipherType = new int[CipherType.values().length];

    static {
        // Catching NoSuchFieldError leaves a missing constant's slot at 0 instead of failing class
        // initialization.
        try {
            $SwitchMap$com$dalleria$mobile$security$enums$CipherType[CipherType.SECURE_GAELLRY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dalleria$mobile$security$enums$CipherType[CipherType.SECURE_WALLET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
