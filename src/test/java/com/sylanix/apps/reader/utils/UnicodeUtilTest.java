/*
 * Checks unicode2tsc against exact TSCII output, with each byte written as the char of the same
 * value. The first test covers signs drawn before their consonant and the two-part o, oo and au
 * signs. The second covers pulli forms, the u and uu ligatures, the special cases for two
 * consonants, i and ii after one consonant, the combined forms, and non-Tamil text that passes
 * through unchanged.
 */
package com.sylanix.apps.reader.utils;

import static com.sylanix.apps.reader.utils.UnicodeUtil.unicode2tsc;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnicodeUtilTest {
    @Test
    public void prefixAndTwoPartSignsAreWrittenAroundTheirConsonant() {
        assertEquals("\u00A6\u00B8", unicode2tsc("கெ"));
        assertEquals("\u00A7\u00C1", unicode2tsc("மே"));
        assertEquals("\u00A8\u00BE", unicode2tsc("தை"));
        assertEquals("\u00A6\u00C0\u00A1", unicode2tsc("பொ"));
        assertEquals("\u00A7\u00BA\u00A1", unicode2tsc("சோ"));
        assertEquals("\u00A6\u00C5\u00AA", unicode2tsc("வௌ"));
        assertEquals("\u00A7\u0085\u00A1", unicode2tsc("ஸோ"));
    }

    @Test
    public void consonantsWithPulliUAndDiTakeSingleGlyphs() {
        assertEquals("\u00BE\u00C1\u00A2\u00FA", unicode2tsc("தமிழ்"));
        // The expected values follow the table offsets, e.g. the first consonant with pulli is
        // 0xEC + 0 and the last is 0xEC + 17 = 0xFD.
        assertEquals("\u00EC\u00FD\u0088\u008C", unicode2tsc("க்ன்ஜ்க்ஷ்"));
        assertEquals("\u00CC\u00DB\u00DC\u00EB", unicode2tsc("குனுகூனூ"));
        assertEquals("\u0099\u009A\u009B\u009C", unicode2tsc("ஙுஞுஙூஞூ"));
        assertEquals("\u00CA\u00CB\u0083\u00A4", unicode2tsc("டிடீஜு"));
        assertEquals("\u00AB\u00B7 \u0082 A1", unicode2tsc("அஃ ஸ்ரீ A1"));
    }
}
