package unnamed;

public class LanguageCodes {

    /**
     * Each entry packs a three-letter code in the upper three bytes and a variant number in the
     * low byte. Indexes that are not listed hold 0. Index 46 holds the same value as index 35.
     */
    public static final int[] languageCodes;

    static {
        languageCodes = new int[64];
        languageCodes[0] = 0x656e6700; //eng
        languageCodes[3] = 0x6e6c6400; //nld
        languageCodes[4] = 0x6e6e6f00; //nno
        languageCodes[5] = 0x64616e00; //dan
        languageCodes[6] = 0x73776500; //swe
        languageCodes[7] = 0x66696e00; //fin
        languageCodes[8] = 0x69736c00; //isl
        languageCodes[9] = 0x64657500; //deu
        languageCodes[10] = 0x69746100; //ita
        languageCodes[11] = 0x6a706e00; //jpn
        languageCodes[13] = 0x74686100; //tha
        languageCodes[14] = 0x6b6f7200; //kor
        languageCodes[16] = 0x6d736100; //msa
        languageCodes[17] = 0x706f6c00; //pol
        languageCodes[18] = 0x72757300; //rus
        languageCodes[19] = 0x61726100; //ara
        languageCodes[20] = 0x756b7200; //ukr
        languageCodes[21] = 0x63657300; //ces
        languageCodes[22] = 0x68756e00; //hun
        languageCodes[23] = 0x656c6c00; //ell
        languageCodes[24] = 0x68656200; //heb
        languageCodes[25] = 0x68727600; //hrv
        languageCodes[26] = 0x736c7600; //slv
        languageCodes[27] = 0x74757200; //tur
        languageCodes[28] = 0x62756c00; //bul
        languageCodes[29] = 0x726f6e00; //ron
        languageCodes[30] = 0x73727000; //srp
        languageCodes[31] = 0x6c617600; //lav
        languageCodes[32] = 0x6c697400; //lit

        languageCodes[34] = 0x7a686f02; //zho 2
        languageCodes[35] = 0x7a686f01; //zho 1
        languageCodes[36] = 0x6e6c6401; //nld 1
        languageCodes[37] = 0x65737400; //est
        languageCodes[38] = 0x656e6704; //eng 4
        languageCodes[39] = 0x706f7201; //por 1
        languageCodes[40] = 0x706f7200; //por
        languageCodes[41] = 0x656e6702; //eng 2
        languageCodes[42] = 0x736c6b00; //slk
        languageCodes[43] = 0x68696e00; //hin
        languageCodes[44] = 0x74676c00; //tgl
        languageCodes[45] = 0x696e6400; //ind
        languageCodes[46] = 0x7a686f01; //zho 1
        languageCodes[47] = 0x7a686f00; //zho
        languageCodes[48] = 0x61726300; //arc
        languageCodes[49] = 0x73706101; //spa 1
        languageCodes[50] = 0x73706100; //spa
        languageCodes[51] = 0x66726100; //fra
        languageCodes[52] = 0x66726101; //fra 1
        languageCodes[53] = 0x63617400; //cat
        languageCodes[54] = 0x6b617a00; //kaz
        languageCodes[55] = 0x74616d00; //tam
        languageCodes[57] = 0x75726400; //urd
        languageCodes[58] = 0x76696500; //vie
    }

    /**
     * Splits the code at the given index into its three-letter part and its
     * low byte. Indexes past the table give zeros.
     */
    public static int[] getCodeParts(int descriptor) {
        // Negative indexes are not checked and throw ArrayIndexOutOfBoundsException.
        if (descriptor >= languageCodes.length) {
            return new int[2];
        }
        int value = languageCodes[descriptor];
        // The mask after the shift drops sign-extended bits. For example, 0x12345602 gives
        // {0x123456, 2}.
        return new int[]{(0xffffff) & (value >> 8), (0xff) & value};
    }
}
