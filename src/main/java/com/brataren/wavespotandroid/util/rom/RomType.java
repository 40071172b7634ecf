package com.brataren.wavespotandroid.util.rom;

/**
 * The ROM families a RomChecker can recognise.
 */
public enum RomType {
    EMUI,
    Flyme,
    ColorOS,
    FuntouchOS,
    EUI,
    AmigoOS
}
