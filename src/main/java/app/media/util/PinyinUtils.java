/*
 * Converts Chinese text to space-separated lower-case pinyin. A static table pairs each syllable
 * with the lowest code of its block, inserted in ascending code order. toPinyin walks the input
 * one char at a time and, for ideographs in the basic CJK range, asks syllable. That method
 * encodes the char as GB2312, turns its two bytes into a negative code and scans the table for the
 * last block that starts at or below it. Characters with no syllable pass through unchanged, and
 * the table is filled once when the class loads.
 */
package app.media.util;

import java.util.LinkedHashMap;

/**
 * Holds only static members, so every caller shares the one table.
 */
public final class PinyinUtils {

    // Pinyin syllable -> first code of its range
    public static LinkedHashMap pinyinMap = new LinkedHashMap(500);

    static {
        // The field initializer above runs before this block because it comes first in the source,
        // so pinyinMap exists when putEntry is called. Entries must stay in ascending code order:
        // syllable stops at the first start above the code, so an entry out of order would end the
        // scan early and return the wrong syllable.
        putEntry(-20319, "a");
        // A code of -20318 lies between this start and the previous one, -20319, so it resolves to
        // a.
        putEntry(-20317, "ai");
        putEntry(-20304, "an");
        putEntry(-20295, "ang");
        putEntry(-20292, "ao");
        putEntry(-20283, "ba");
        putEntry(-20265, "bai");
        putEntry(-20257, "ban");
        putEntry(-20242, "bang");
        putEntry(-20230, "bao");
        putEntry(-20051, "bei");
        putEntry(-20036, "ben");
        putEntry(-20032, "beng");
        putEntry(-20026, "bi");
        putEntry(-20002, "bian");
        putEntry(-19990, "biao");
        putEntry(-19986, "bie");
        putEntry(-19982, "bin");
        putEntry(-19976, "bing");
        putEntry(-19805, "bo");
        putEntry(-19784, "bu");
        putEntry(-19775, "ca");
        putEntry(-19774, "cai");
        putEntry(-19763, "can");
        putEntry(-19756, "cang");
        putEntry(-19751, "cao");
        putEntry(-19746, "ce");
        putEntry(-19741, "ceng");
        putEntry(-19739, "cha");
        putEntry(-19728, "chai");
        putEntry(-19725, "chan");
        putEntry(-19715, "chang");
        putEntry(-19540, "chao");
        putEntry(-19531, "che");
        putEntry(-19525, "chen");
        putEntry(-19515, "cheng");
        putEntry(-19500, "chi");
        putEntry(-19484, "chong");
        putEntry(-19479, "chou");
        putEntry(-19467, "chu");
        putEntry(-19289, "chuai");
        putEntry(-19288, "chuan");
        putEntry(-19281, "chuang");
        putEntry(-19275, "chui");
        putEntry(-19270, "chun");
        putEntry(-19263, "chuo");
        putEntry(-19261, "ci");
        putEntry(-19249, "cong");
        putEntry(-19243, "cou");
        putEntry(-19242, "cu");
        putEntry(-19238, "cuan");
        putEntry(-19235, "cui");
        putEntry(-19227, "cun");
        putEntry(-19224, "cuo");
        putEntry(-19218, "da");
        putEntry(-19212, "dai");
        putEntry(-19038, "dan");
        putEntry(-19023, "dang");
        putEntry(-19018, "dao");
        putEntry(-19006, "de");
        putEntry(-19003, "deng");
        putEntry(-18996, "di");
        putEntry(-18977, "dian");
        putEntry(-18961, "diao");
        putEntry(-18952, "die");
        putEntry(-18783, "ding");
        putEntry(-18774, "diu");
        putEntry(-18773, "dong");
        putEntry(-18763, "dou");
        putEntry(-18756, "du");
        putEntry(-18741, "duan");
        putEntry(-18735, "dui");
        putEntry(-18731, "dun");
        putEntry(-18722, "duo");
        putEntry(-18710, "e");
        putEntry(-18697, "en");
        putEntry(-18696, "er");
        putEntry(-18526, "fa");
        putEntry(-18518, "fan");
        putEntry(-18501, "fang");
        putEntry(-18490, "fei");
        putEntry(-18478, "fen");
        putEntry(-18463, "feng");
        putEntry(-18448, "fo");
        putEntry(-18447, "fou");
        putEntry(-18446, "fu");
        putEntry(-18239, "ga");
        putEntry(-18237, "gai");
        putEntry(-18231, "gan");
        putEntry(-18220, "gang");
        putEntry(-18211, "gao");
        putEntry(-18201, "ge");
        putEntry(-18184, "gei");
        putEntry(-18183, "gen");
        putEntry(-18181, "geng");
        putEntry(-18012, "gong");
        putEntry(-17997, "gou");
        putEntry(-17988, "gu");
        putEntry(-17970, "gua");
        putEntry(-17964, "guai");
        putEntry(-17961, "guan");
        putEntry(-17950, "guang");
        putEntry(-17947, "gui");
        putEntry(-17931, "gun");
        putEntry(-17928, "guo");
        putEntry(-17922, "ha");
        putEntry(-17759, "hai");
        putEntry(-17752, "han");
        putEntry(-17733, "hang");
        putEntry(-17730, "hao");
        putEntry(-17721, "he");
        putEntry(-17703, "hei");
        putEntry(-17701, "hen");
        putEntry(-17697, "heng");
        putEntry(-17692, "hong");
        putEntry(-17683, "hou");
        putEntry(-17676, "hu");
        putEntry(-17496, "hua");
        putEntry(-17487, "huai");
        putEntry(-17482, "huan");
        putEntry(-17468, "huang");
        putEntry(-17454, "hui");
        putEntry(-17433, "hun");
        putEntry(-17427, "huo");
        // Gaps between starts differ, so block sizes vary: ji covers -17417 through -17203, 215
        // codes, before jia starts.
        putEntry(-17417, "ji");
        putEntry(-17202, "jia");
        putEntry(-17185, "jian");
        putEntry(-16983, "jiang");
        putEntry(-16970, "jiao");
        putEntry(-16942, "jie");
        putEntry(-16915, "jin");
        putEntry(-16733, "jing");
        putEntry(-16708, "jiong");
        putEntry(-16706, "jiu");
        putEntry(-16689, "ju");
        putEntry(-16664, "juan");
        putEntry(-16657, "jue");
        putEntry(-16647, "jun");
        putEntry(-16474, "ka");
        putEntry(-16470, "kai");
        putEntry(-16465, "kan");
        putEntry(-16459, "kang");
        putEntry(-16452, "kao");
        putEntry(-16448, "ke");
        putEntry(-16433, "ken");
        putEntry(-16429, "keng");
        putEntry(-16427, "kong");
        putEntry(-16423, "kou");
        putEntry(-16419, "ku");
        putEntry(-16412, "kua");
        putEntry(-16407, "kuai");
        putEntry(-16403, "kuan");
        putEntry(-16401, "kuang");
        putEntry(-16393, "kui");
        putEntry(-16220, "kun");
        putEntry(-16216, "kuo");
        putEntry(-16212, "la");
        putEntry(-16205, "lai");
        putEntry(-16202, "lan");
        putEntry(-16187, "lang");
        putEntry(-16180, "lao");
        putEntry(-16171, "le");
        putEntry(-16169, "lei");
        putEntry(-16158, "leng");
        putEntry(-16155, "li");
        putEntry(-15959, "lia");
        putEntry(-15958, "lian");
        putEntry(-15944, "liang");
        putEntry(-15933, "liao");
        putEntry(-15920, "lie");
        putEntry(-15915, "lin");
        putEntry(-15903, "ling");
        putEntry(-15889, "liu");
        putEntry(-15878, "long");
        putEntry(-15707, "lou");
        putEntry(-15701, "lu");
        putEntry(-15681, "lv");
        putEntry(-15667, "luan");
        putEntry(-15661, "lue");
        putEntry(-15659, "lun");
        putEntry(-15652, "luo");
        putEntry(-15640, "ma");
        putEntry(-15631, "mai");
        putEntry(-15625, "man");
        putEntry(-15454, "mang");
        putEntry(-15448, "mao");
        putEntry(-15436, "me");
        putEntry(-15435, "mei");
        putEntry(-15419, "men");
        putEntry(-15416, "meng");
        putEntry(-15408, "mi");
        putEntry(-15394, "mian");
        putEntry(-15385, "miao");
        putEntry(-15377, "mie");
        putEntry(-15375, "min");
        putEntry(-15369, "ming");
        putEntry(-15363, "miu");
        putEntry(-15362, "mo");
        putEntry(-15183, "mou");
        putEntry(-15180, "mu");
        putEntry(-15165, "na");
        putEntry(-15158, "nai");
        putEntry(-15153, "nan");
        putEntry(-15150, "nang");
        putEntry(-15149, "nao");
        putEntry(-15144, "ne");
        putEntry(-15143, "nei");
        putEntry(-15141, "nen");
        putEntry(-15140, "neng");
        putEntry(-15139, "ni");
        putEntry(-15128, "nian");
        putEntry(-15121, "niang");
        putEntry(-15119, "niao");
        putEntry(-15117, "nie");
        putEntry(-15110, "nin");
        putEntry(-15109, "ning");
        putEntry(-14941, "niu");
        putEntry(-14937, "nong");
        putEntry(-14933, "nu");
        putEntry(-14930, "nv");
        putEntry(-14929, "nuan");
        putEntry(-14928, "nue");
        putEntry(-14926, "nuo");
        // A block can hold a single code: o starts at -14922 and ou at -14921, so only -14922
        // gives o.
        putEntry(-14922, "o");
        putEntry(-14921, "ou");
        putEntry(-14914, "pa");
        putEntry(-14908, "pai");
        putEntry(-14902, "pan");
        putEntry(-14894, "pang");
        putEntry(-14889, "pao");
        putEntry(-14882, "pei");
        putEntry(-14873, "pen");
        putEntry(-14871, "peng");
        putEntry(-14857, "pi");
        putEntry(-14678, "pian");
        putEntry(-14674, "piao");
        putEntry(-14670, "pie");
        putEntry(-14668, "pin");
        putEntry(-14663, "ping");
        putEntry(-14654, "po");
        putEntry(-14645, "pu");
        putEntry(-14630, "qi");
        putEntry(-14594, "qia");
        putEntry(-14429, "qian");
        putEntry(-14407, "qiang");
        putEntry(-14399, "qiao");
        putEntry(-14384, "qie");
        putEntry(-14379, "qin");
        putEntry(-14368, "qing");
        putEntry(-14355, "qiong");
        putEntry(-14353, "qiu");
        putEntry(-14345, "qu");
        putEntry(-14170, "quan");
        putEntry(-14159, "que");
        putEntry(-14151, "qun");
        putEntry(-14149, "ran");
        putEntry(-14145, "rang");
        putEntry(-14140, "rao");
        putEntry(-14137, "re");
        putEntry(-14135, "ren");
        putEntry(-14125, "reng");
        putEntry(-14123, "ri");
        putEntry(-14122, "rong");
        putEntry(-14112, "rou");
        putEntry(-14109, "ru");
        putEntry(-14099, "ruan");
        putEntry(-14097, "rui");
        putEntry(-14094, "run");
        putEntry(-14092, "ruo");
        putEntry(-14090, "sa");
        putEntry(-14087, "sai");
        putEntry(-14083, "san");
        putEntry(-13917, "sang");
        putEntry(-13914, "sao");
        putEntry(-13910, "se");
        putEntry(-13907, "sen");
        putEntry(-13906, "seng");
        putEntry(-13905, "sha");
        putEntry(-13896, "shai");
        putEntry(-13894, "shan");
        putEntry(-13878, "shang");
        putEntry(-13870, "shao");
        putEntry(-13859, "she");
        putEntry(-13847, "shen");
        putEntry(-13831, "sheng");
        putEntry(-13658, "shi");
        putEntry(-13611, "shou");
        putEntry(-13601, "shu");
        putEntry(-13406, "shua");
        putEntry(-13404, "shuai");
        putEntry(-13400, "shuan");
        putEntry(-13398, "shuang");
        putEntry(-13395, "shui");
        putEntry(-13391, "shun");
        putEntry(-13387, "shuo");
        putEntry(-13383, "si");
        putEntry(-13367, "song");
        putEntry(-13359, "sou");
        putEntry(-13356, "su");
        putEntry(-13343, "suan");
        putEntry(-13340, "sui");
        putEntry(-13329, "sun");
        putEntry(-13326, "suo");
        putEntry(-13318, "ta");
        putEntry(-13147, "tai");
        putEntry(-13138, "tan");
        putEntry(-13120, "tang");
        putEntry(-13107, "tao");
        putEntry(-13096, "te");
        putEntry(-13095, "teng");
        putEntry(-13091, "ti");
        putEntry(-13076, "tian");
        putEntry(-13068, "tiao");
        putEntry(-13063, "tie");
        putEntry(-13060, "ting");
        putEntry(-12888, "tong");
        putEntry(-12875, "tou");
        putEntry(-12871, "tu");
        putEntry(-12860, "tuan");
        putEntry(-12858, "tui");
        putEntry(-12852, "tun");
        putEntry(-12849, "tuo");
        putEntry(-12838, "wa");
        putEntry(-12831, "wai");
        putEntry(-12829, "wan");
        putEntry(-12812, "wang");
        putEntry(-12802, "wei");
        putEntry(-12607, "wen");
        putEntry(-12597, "weng");
        putEntry(-12594, "wo");
        putEntry(-12585, "wu");
        putEntry(-12556, "xi");
        putEntry(-12359, "xia");
        putEntry(-12346, "xian");
        putEntry(-12320, "xiang");
        putEntry(-12300, "xiao");
        putEntry(-12120, "xie");
        putEntry(-12099, "xin");
        putEntry(-12089, "xing");
        putEntry(-12074, "xiong");
        putEntry(-12067, "xiu");
        putEntry(-12058, "xu");
        putEntry(-12039, "xuan");
        putEntry(-11867, "xue");
        putEntry(-11861, "xun");
        putEntry(-11847, "ya");
        putEntry(-11831, "yan");
        putEntry(-11798, "yang");
        putEntry(-11781, "yao");
        putEntry(-11604, "ye");
        putEntry(-11589, "yi");
        putEntry(-11536, "yin");
        putEntry(-11358, "ying");
        putEntry(-11340, "yo");
        putEntry(-11339, "yong");
        putEntry(-11324, "you");
        putEntry(-11303, "yu");
        putEntry(-11097, "yuan");
        putEntry(-11077, "yue");
        putEntry(-11067, "yun");
        putEntry(-11055, "za");
        putEntry(-11052, "zai");
        putEntry(-11045, "zan");
        putEntry(-11041, "zang");
        putEntry(-11038, "zao");
        putEntry(-11024, "ze");
        putEntry(-11020, "zei");
        putEntry(-11019, "zen");
        putEntry(-11018, "zeng");
        putEntry(-11014, "zha");
        putEntry(-10838, "zhai");
        putEntry(-10832, "zhan");
        putEntry(-10815, "zhang");
        putEntry(-10800, "zhao");
        putEntry(-10790, "zhe");
        putEntry(-10780, "zhen");
        putEntry(-10764, "zheng");
        putEntry(-10587, "zhi");
        putEntry(-10544, "zhong");
        putEntry(-10533, "zhou");
        putEntry(-10519, "zhu");
        putEntry(-10331, "zhua");
        putEntry(-10329, "zhuai");
        putEntry(-10328, "zhuan");
        putEntry(-10322, "zhuang");
        putEntry(-10315, "zhui");
        putEntry(-10309, "zhun");
        putEntry(-10307, "zhuo");
        putEntry(-10296, "zi");
        putEntry(-10281, "zong");
        putEntry(-10274, "zou");
        putEntry(-10270, "zu");
        putEntry(-10262, "zuan");
        putEntry(-10260, "zui");
        putEntry(-10256, "zun");
        // The last block has no explicit end; syllable's upper check at -10247 closes it, so codes
        // -10254 through -10247 all give zuo.
        putEntry(-10254, "zuo");
    }

    /**
     * Keys are syllables, so a second call with the same syllable replaces its code but, because
     * LinkedHashMap keeps the first insertion position, leaves it where it was in the order. Calls
     * made after class loading change lookups for every later conversion.
     */
    public static void putEntry(int code, String syllable) {
        // Stored boxed; syllable reads it back through Number.intValue.
        pinyinMap.put(syllable, new Integer(code));
    }

    // Replaces each known CJK ideograph (and U+3007) with its pinyin, separating characters by spaces, in lower case
    public static String toPinyin(String text) {
        // A null input gives an empty string, not null, so callers always get a usable result.
        if (text == null) {
            return "";
        }
        // An empty input skips the loop and reaches the lowercasing unchanged, giving an empty
        // string.
        if (text.length() != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            // Works on UTF-16 chars one at a time, so every char, converted or not, becomes one
            // token of the output.
            for (int i = 0; i < text.length(); i++) {
                char charAt = text.charAt(i);
                // Characters from U+4E00 (19968) to U+9FA5 (40869) become the syllable of their code
                // in pinyinMap when they have one. All other characters are kept as they are,
                // including ideographs in the range that have no syllable. U+3007 lies
                // outside the range and is handled on its own as "LING", which is lowercased later
                // to "ling".
                stringBuffer.append((((19968 > charAt || charAt > 40869) || syllable(charAt) == null) && 12295 != charAt) ? String.valueOf(charAt) : charAt == 12295 ? "LING" : syllable(charAt));
                // A space follows every token except the last, even between characters left
                // unchanged, so "ab1" becomes "a b 1" and a single character gets no space.
                if (i != text.length() - 1) {
                    stringBuffer.append(" ");
                }
            }
            text = stringBuffer.toString();
        }
        if (text == null) {
            return "";
        }
        // Lowercasing covers the whole result, so ASCII letters in the input are lowercased too.
        // It uses the root locale, so the result does not depend on the default locale.
        return text.toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * The syllable of a character from its GB2312 code: the last entry of pinyinMap whose first code
     * is not above it. Null for a character outside the table's range (GB2312's first level).
     */
    private static String syllable(char c) {
        // Encodes the single char as GB2312; only a two-byte result is looked up, so any char that
        // does not encode to exactly two bytes has no syllable.
        byte[] gb = String.valueOf(c).getBytes(java.nio.charset.Charset.forName("GB2312"));
        // A null result here makes toPinyin keep the character as it is.
        if (gb.length != 2) return null;
        // Reads the two bytes as a big-endian unsigned value and subtracts 65536, so every result
        // lies from -65536 to -1, the same negative scale as the table. Bytes 0xB0 and 0xA1 give
        // 176 * 256 + 161 - 65536 = -20319, the first table entry, so they map to a.
        int code = (gb[0] & 0xff) * 256 + (gb[1] & 0xff) - 65536;
        // Without the lower check a smaller code would still leave found null, because the first
        // start would already be above it. The upper check keeps codes past the last block from
        // all taking its syllable.
        if (code < -20319 || code > -10247) return null;
        String found = null;
        // A linear scan over the entries in insertion order, so each lookup can cost up to one
        // pass over the whole table.
        for (Object entry : pinyinMap.entrySet()) {
            java.util.Map.Entry e = (java.util.Map.Entry) entry;
            // Tracing -20310: the start -20319 is not above it, so found becomes a; -20317 is not
            // above it, so found becomes ai; -20304 is above it, so the loop stops and ai is
            // returned.
            if (((Number) e.getValue()).intValue() > code) break;
            found = (String) e.getKey();
        }
        // Never null once the range check has passed, since the first start equals the lower bound
        // and always matches.
        return found;
    }
}
