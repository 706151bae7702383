package com.brabeza.preview;

final class TypeMap
{
    static final int[] platformOrdinals = new int[OsDetector.Platform.values().length];

    static {
        platformOrdinals[OsDetector.Platform.WINDOWS_9X.ordinal()] = 1;
        platformOrdinals[OsDetector.Platform.WINDOWS_NT.ordinal()] = 2;
        platformOrdinals[OsDetector.Platform.MAC_OS.ordinal()] = 3;
        platformOrdinals[OsDetector.Platform.LINUX.ordinal()] = 4;
        platformOrdinals[OsDetector.Platform.UNIX.ordinal()] = 5;
    }
}
