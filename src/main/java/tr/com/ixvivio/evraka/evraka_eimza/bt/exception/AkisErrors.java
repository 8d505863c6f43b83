/*
 * Translates card status words into Turkish error names for messages. getAkisErrorMessage tests
 * the success word and a few ranges whose low bits vary before it scans ERROR_CODE_TABLE. A code
 * inside one of those ranges therefore gets the range's name even if the table also lists it.
 * Codes matched nowhere yield UNKNOWN_ERROR.
 */
package tr.com.ixvivio.evraka.evraka_eimza.bt.exception;

public class AkisErrors {

    /**
     * Lookup table for AKIS card error codes
     */
    static final AkisErrorCode[] ERROR_CODE_TABLE = {new AkisErrorCode(0x61c0, "OKUNACAK_DAHA_VERI_VAR"),
            new AkisErrorCode(0x6281, "EDC_HATASI"), new AkisErrorCode(0x6282, "LE_DOSYA_SONUNU_GECIYOR"),
            new AkisErrorCode(0x6287, "BELLEK_TEMIZLENDI"), new AkisErrorCode(0x641f, "NMI_HATASI"),
            new AkisErrorCode(0x63c0, "PIN/PUK_HATALI"), new AkisErrorCode(0x6401, "SIT_TABLOSU_HATALI"),
            new AkisErrorCode(0x6402, "DOSYA_BOYU_HATALI"), new AkisErrorCode(0x6403, "BELLEK_DOLU_HATASI"),
            new AkisErrorCode(0x6404, "DIZIN_YOK_HATASI"), new AkisErrorCode(0x6405, "DIZIN_DOLU_HATASI"),
            new AkisErrorCode(0x6406, "PIN_GIRILMEDI"), new AkisErrorCode(0x6410, "ANAHTAR_HATALI"),
            new AkisErrorCode(0x6411, "DOSYA_ACIK"), new AkisErrorCode(0x6412, "HATALI_FID_TIPI"),
            new AkisErrorCode(0x6413, "HATALI_FID_NO"), new AkisErrorCode(0x6414, "ANAHTAR_ZATEN_VAR"),
            new AkisErrorCode(0x6415, "ANAHTAR_DOSYASI_HATALI"), new AkisErrorCode(0x6416, "ANAHTAR_OKUNAMAZ"),
            new AkisErrorCode(0x6417, "ANAHTAR_DOLDU"), new AkisErrorCode(0x6418, "MF_SECILMEDI"),
            new AkisErrorCode(0x6419, "ANAHTAR_YOK"), new AkisErrorCode(0x641a, "PIN_YOK"),
            new AkisErrorCode(0x641b, "YASAM_EVRESI_HATALI"), new AkisErrorCode(0x641c, "BELLEK_HATASI"),
            new AkisErrorCode(0x641d, "YANLIS_ALANA_YAZILDI"), new AkisErrorCode(0x641e, "BASLANGICTA_BELLEK_HATASI"),
            new AkisErrorCode(0x641f, "YETERLI_BELLEK_YOK"), new AkisErrorCode(0x6420, "KART_HATALI"),
            new AkisErrorCode(0x6421, "ISIM_HATASI"), new AkisErrorCode(0x6422, "ZINCIR_BOYU_HATALI"),
            new AkisErrorCode(0x6423, "ZINCIR_MESAJ_DESTEKLENMIYOR"), new AkisErrorCode(0x6425, "UYUMSUZ_VERI"),
            new AkisErrorCode(0x6581, "EEPROM_YAZMA_HATASI"), new AkisErrorCode(0x6582, "EEPROM_ARDES_HATASI"),
            new AkisErrorCode(0x6600, "CANLANDIRMA_EVRESI_HATASI"), new AkisErrorCode(0x6700, "LC_HATASI_LE_HATASI"),
            new AkisErrorCode(0x6981, "ERISIM_HATASI_LC_KAYIT_UYUMSUZLUGU_DOSYA_TIPI_UYUMSUZLUGU"),
            new AkisErrorCode(0x6982, "GUVENLIK_KOSULU_SAGLANAMADI"),
            new AkisErrorCode(0x6984, "ALGORITMA_HATASI_ISTENILEN_VERI_GECERSIZ"),
            new AkisErrorCode(0x6985, "KULLANIM_KOSULLARI_SAGLANMIYOR"), new AkisErrorCode(0x6986, "DOSYA_YUVASI_BOS"),
            new AkisErrorCode(0x6987, "ISTENILEN_ANAHTAR_YUKLU_DEGIL"), new AkisErrorCode(0x6a00, "BILGI_VERILMIYOR"),
            new AkisErrorCode(0x6a81, "FONKSIYON_DESTEKLENMIYOR"), new AkisErrorCode(0x6a82, "DOSYA_YOK_HATASI"),
            new AkisErrorCode(0x6a83, "KAYIT_BULUNAMADI"), new AkisErrorCode(0x6a84, "DOSYADA_YER_YOK"),
            new AkisErrorCode(0x6a85, "TLV_LC_UYUSMAZLIGI"),
            new AkisErrorCode(0x6a86, "DESTEKLENMEYEN_PARAMETRE_HATALI_PARAMETRE"),
            new AkisErrorCode(0x6a87, "PARAMETRELERLE_UYUSMAYAN_NC"), new AkisErrorCode(0x6a88, "BASVURULAN_VERI_YOK"),
            new AkisErrorCode(0x6a89, "DOSYA_ZATEN_VAR"), new AkisErrorCode(0x6a8a, "DIZIN_ZATEN_VAR_HATASI"),
            new AkisErrorCode(0x6b00, "KAYIT_YOK"), new AkisErrorCode(0x6cc0, "LE_DAHA_UZUN"),
            new AkisErrorCode(0x6d00, "INS_HATASI"), new AkisErrorCode(0x6e00, "CLA_HATASI")};

    /**
     * Converts AKIS card status error codes to corresponding error message.
     */
    static public String getAkisErrorMessage(long akisErrorCode) {
        // 0x9000 is the ISO 7816 success status and has no table entry.
        if (akisErrorCode == 0x9000) {
            return "BASARILI";
        }
        // The bounds are exclusive: 0x6110 gives OKUNACAK_DAHA_VERI_VAR, while 0x6100 and 0x61ff
        // skip this branch and go on to the later checks.
        if ((akisErrorCode > 0x6100) && (akisErrorCode < 0x61ff)) {
            return "OKUNACAK_DAHA_VERI_VAR";
        }
        // This is an inclusive range where the low nibble varies. Only 0x63c1 and 0x63c0 get the
        // last-try and blocked messages, so 0x63c5 gives PIN/PUK_HATALI.
        if ((akisErrorCode >= 0x63c0) && (akisErrorCode <= 0x63cf)) {
            if ((akisErrorCode == 0x6301) || (akisErrorCode == 0x63c1)) {
                return "PIN/PUK_HATALI(SON DENEME)";
            } else if ((akisErrorCode == 0x6301) || (akisErrorCode == 0x63c0)) {
                return "PIN/PUK_BLOKE_OLDU";
            } else {
                return "PIN/PUK_HATALI";
            }
        }
        // The whole block from 0x6cc0 to 0x6ccf, inclusive, maps to one name; for example, 0x6cc4
        // gives LE_DAHA_UZUN.
        if ((akisErrorCode >= 0x6cc0) && (akisErrorCode <= 0x6ccf)) {
            return "LE_DAHA_UZUN";
        }

        // A linear scan returns the first entry whose code equals the argument, so table order
        // decides which name a code listed more than once receives.
        for (int i = 0; i < ERROR_CODE_TABLE.length; ++i) {
            if (ERROR_CODE_TABLE[i].code == akisErrorCode) {
                return ERROR_CODE_TABLE[i].description;
            }
        }

        // This is the fallback for codes outside every range and absent from the table, for
        // example 0x9001.
        return "UNKNOWN_ERROR";
    }

    /**
     * Card error code and its description
     */
    static class AkisErrorCode {

        /**
         * The scan compares this with == against the status word. It is stored as a long to match
         * the parameter of getAkisErrorMessage.
         */
        public long code = 0;
        public String description = "";

        AkisErrorCode(long code, String description) {
            this.code = code;
            this.description = description;
        }
    }
}
