package com.sylanix.apps.reader.utils;

/**
 * Converts Unicode Tamil to TSCII 1.7 (TSC), the 8-bit encoding that the bundled font draws on
 * Android below 16. Each TSCII byte is returned as the char of the same value; characters outside
 * the table pass through unchanged.
 */
public class UnicodeUtil {
    // TSCII 0xB8 to 0xC9; with pulli 0xEC to 0xFD.
    private static final String CONSONANTS = "கஙசஞடணதநபமயரலவழளறன";
    // With u 0xCC to 0xDB, with uu 0xDC to 0xEB.
    private static final String U_CONSONANTS = "கசடணதநபமயரலவழளறன";
    // TSCII 0x83 to 0x86; with pulli 0x88 to 0x8B.
    private static final String GRANTHA = "ஜஷஸஹ";
    // TSCII 0xAB to 0xB7.
    private static final String VOWELS = "அஆஇஈஉஊஎஏஐஒஓஔஃ";
    // The signs aa, i, ii, u, uu, e, ee, ai: TSCII 0xA1 to 0xA8.
    private static final String SIGNS = "\u0BBE\u0BBF\u0BC0\u0BC1\u0BC2\u0BC6\u0BC7\u0BC8";

    public static String unicode2tsc(String text) {
        StringBuilder tsc = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int base;
            int pulli;
            if (text.startsWith("ஸ்ரீ", i)) {
                tsc.append((char) 0x82);
                i += 4;
                continue;
            } else if (text.startsWith("க்ஷ", i)) {
                base = 0x87;
                pulli = 0x8C;
                i += 2;
            } else if (CONSONANTS.indexOf(c) >= 0) {
                base = 0xB8 + CONSONANTS.indexOf(c);
                pulli = 0xEC + CONSONANTS.indexOf(c);
            } else if (GRANTHA.indexOf(c) >= 0) {
                base = 0x83 + GRANTHA.indexOf(c);
                pulli = base + 5;
            } else {
                tsc.append(toTsc(c));
                i++;
                continue;
            }
            i++;
            char sign = i < text.length() ? text.charAt(i) : 0;
            switch (sign) {
                case '\u0BCD': // pulli
                    tsc.append((char) pulli);
                    break;
                case '\u0BC6': // e, ee and ai are written before the consonant
                case '\u0BC7':
                case '\u0BC8':
                    tsc.append(toTsc(sign)).append((char) base);
                    break;
                case '\u0BCA': // o = e + consonant + aa
                    tsc.append((char) 0xA6).append((char) base).append((char) 0xA1);
                    break;
                case '\u0BCB': // oo = ee + consonant + aa
                    tsc.append((char) 0xA7).append((char) base).append((char) 0xA1);
                    break;
                case '\u0BCC': // au = e + consonant + au length mark
                    tsc.append((char) 0xA6).append((char) base).append((char) 0xAA);
                    break;
                case '\u0BC1': // u
                case '\u0BC2': // uu
                    int u = sign == '\u0BC1' ? 0 : 1;
                    if (base < 0xB8) {
                        tsc.append((char) base).append(toTsc(sign));
                    } else if (c == 'ங' || c == 'ஞ') {
                        tsc.append((char) (0x99 + 2 * u + (c == 'ஞ' ? 1 : 0)));
                    } else {
                        tsc.append((char) (0xCC + 16 * u + U_CONSONANTS.indexOf(c)));
                    }
                    break;
                case '\u0BBF': // i
                case '\u0BC0': // ii
                    if (c == 'ட') {
                        tsc.append((char) (sign == '\u0BBF' ? 0xCA : 0xCB));
                    } else {
                        tsc.append((char) base).append(toTsc(sign));
                    }
                    break;
                default:
                    // No sign, or aa, which follows the consonant as it is.
                    tsc.append((char) base);
                    continue;
            }
            i++;
        }
        return tsc.toString();
    }

    private static char toTsc(char c) {
        if (VOWELS.indexOf(c) >= 0) {
            return (char) (0xAB + VOWELS.indexOf(c));
        } else if (SIGNS.indexOf(c) >= 0) {
            return (char) (0xA1 + SIGNS.indexOf(c));
        }
        // The au length mark is 0xAA.
        return c == '\u0BD7' ? (char) 0xAA : c;
    }
}
