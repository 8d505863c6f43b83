/*
 * Turns a numeric card status word into a short text label. getAkisErrorMessage first checks the
 * success code and then three ranges where only the low byte varies. Anything else goes to a
 * linear scan of ERROR_CODE_TABLE, which pairs constants from CardErrorCodes with their labels.
 * Codes matched nowhere give "UNKNOWN_ERROR". The table is static and filled once when the class
 * loads, and the lookup keeps no other state.
 */
package norverix.akis.cif.akisExceptions;

public class AkisErrorMessages implements CardErrorCodes{

    /**
     * AKIS  Error Message table.
     *
     */
    static final AkisErrorCode[] ERROR_CODE_TABLE = {
	new AkisErrorCode(OKUNACAK_DAHA_VERI_VAR, "OKUNACAK_DAHA_VERI_VAR"),
	new AkisErrorCode(EDC_HATASI, "EDC_HATASI"),
	new AkisErrorCode(LE_DOSYA_SONUNU_GECIYOR, "LE_DOSYA_SONUNU_GECIYOR"),
	new AkisErrorCode(BELLEK_TEMIZLENDI, "BELLEK_TEMIZLENDI"),
	new AkisErrorCode(NMI_HATASI, "NMI_HATASI"),
	new AkisErrorCode(PIN_HATALI, "PIN/PUK_HATALI"),
	new AkisErrorCode(SIT_TABLOSU_HATALI, "SIT_TABLOSU_HATALI"),
	new AkisErrorCode(DOSYA_BOYU_HATALI, "DOSYA_BOYU_HATALI"),
	new AkisErrorCode(BELLEK_DOLU_HATASI, "BELLEK_DOLU_HATASI"),
	new AkisErrorCode(DIZIN_YOK_HATASI, "DIZIN_YOK_HATASI"),
	new AkisErrorCode(DIZIN_DOLU_HATASI, "DIZIN_DOLU_HATASI"),
	new AkisErrorCode(PIN_GIRILMEDI, "PIN_GIRILMEDI"),
	new AkisErrorCode(ANAHTAR_HATALI, "ANAHTAR_HATALI"),
	new AkisErrorCode(DOSYA_ACIK, "DOSYA_ACIK"),
	new AkisErrorCode(HATALI_FID_TIPI, "HATALI_FID_TIPI"),
	new AkisErrorCode(HATALI_FID_NO, "HATALI_FID_NO"),
	new AkisErrorCode(ANAHTAR_ZATEN_VAR, "ANAHTAR_ZATEN_VAR"),
	new AkisErrorCode(ANAHTAR_DOSYASI_HATALI, "ANAHTAR_DOSYASI_HATALI"),
	new AkisErrorCode(ANAHTAR_OKUNAMAZ, "ANAHTAR_OKUNAMAZ"),
	new AkisErrorCode(ANAHTAR_DOLDU, "ANAHTAR_DOLDU"),
	new AkisErrorCode(MF_SECILMEDI, "MF_SECILMEDI"),
	new AkisErrorCode(ANAHTAR_YOK, "ANAHTAR_YOK"),
	new AkisErrorCode(PIN_YOK, "PIN_YOK"),
	new AkisErrorCode(YASAM_EVRESI_HATALI, "YASAM_EVRESI_HATALI"),
	new AkisErrorCode(BELLEK_HATASI, "BELLEK_HATASI"),
	new AkisErrorCode(YANLIS_ALANA_YAZILDI,	"YANLIS_ALANA_YAZILDI"),
	new AkisErrorCode(BASLANGICTA_BELLEK_HATASI, "BASLANGICTA_BELLEK_HATASI"),
	new AkisErrorCode(YETERLI_BELLEK_YOK, "YETERLI_BELLEK_YOK"),
	new AkisErrorCode(KART_HATALI, "KART_HATALI"),
	new AkisErrorCode(ISIM_HATASI, "ISIM_HATASI"),
	new AkisErrorCode(ZINCIR_BOYU_HATALI, "ZINCIR_BOYU_HATALI"),
	new AkisErrorCode(ZINCIR_MESAJ_DESTEKLENMIYOR,"ZINCIR_MESAJ_DESTEKLENMIYOR"),
	new AkisErrorCode(UYUMSUZ_VERI, "UYUMSUZ_VERI"),
	new AkisErrorCode(EEPROM_YAZMA_HATASI,	"EEPROM_YAZMA_HATASI"),
	new AkisErrorCode(EEPROM_ARDES_HATASI, "EEPROM_ARDES_HATASI"),
	new AkisErrorCode(CANLANDIRMA_EVRESI_HATASI,"CANLANDIRMA_EVRESI_HATASI"),
	new AkisErrorCode(LC_HATASI_LE_HATASI, "LC_HATASI_LE_HATASI"),
	new AkisErrorCode(ERISIM_HATASI_LC_KAYIT_UYUMSUZLUGU_DOSYA_TIPI_UYUMSUZLUGU, "ERISIM_HATASI_LC_KAYIT_UYUMSUZLUGU_DOSYA_TIPI_UYUMSUZLUGU"),
	new AkisErrorCode(GUVENLIK_KOSULU_SAGLANAMADI, "GUVENLIK_KOSULU_SAGLANAMADI"),
	new AkisErrorCode(ALGORITMA_HATASI_ISTENILEN_VERI_GECERSIZ, "ALGORITMA_HATASI_ISTENILEN_VERI_GECERSIZ"),
	new AkisErrorCode(KULLANIM_KOSULLARI_SAGLANMIYOR, "KULLANIM_KOSULLARI_SAGLANMIYOR"),
	new AkisErrorCode(DOSYA_YUVASI_BOS, "DOSYA_YUVASI_BOS"),
	new AkisErrorCode(ISTENILEN_ANAHTAR_YUKLU_DEGIL, "ISTENILEN_ANAHTAR_YUKLU_DEGIL"),
	new AkisErrorCode(BILGI_VERILMIYOR, "BILGI_VERILMIYOR"),
	new AkisErrorCode(FONKSIYON_DESTEKLENMIYOR, "FONKSIYON_DESTEKLENMIYOR"),
	new AkisErrorCode(DOSYA_YOK_HATASI, "DOSYA_YOK_HATASI"),
	new AkisErrorCode(KAYIT_BULUNAMADI, "KAYIT_BULUNAMADI"),
	new AkisErrorCode(DOSYADA_YER_YOK, "DOSYADA_YER_YOK"),
	new AkisErrorCode(TLV_LC_UYUSMAZLIGI, "TLV_LC_UYUSMAZLIGI"),
	new AkisErrorCode(DESTEKLENMEYEN_PARAMETRE_HATALI_PARAMETRE, "DESTEKLENMEYEN_PARAMETRE_HATALI_PARAMETRE"),
	new AkisErrorCode(PARAMETRELERLE_UYUSMAYAN_NC, "PARAMETRELERLE_UYUSMAYAN_NC"),
	new AkisErrorCode(BASVURULAN_VERI_YOK, "BASVURULAN_VERI_YOK"),
	new AkisErrorCode(DOSYA_ZATEN_VAR, "DOSYA_ZATEN_VAR"),
	new AkisErrorCode(DIZIN_ZATEN_VAR_HATASI, "DIZIN_ZATEN_VAR_HATASI"),
	new AkisErrorCode(KAYIT_YOK, "KAYIT_YOK"),
	new AkisErrorCode(LE_DAHA_UZUN, "LE_DAHA_UZUN"),
	new AkisErrorCode(INS_HATASI, "INS_HATASI"),
	new AkisErrorCode(CLA_HATASI, "CLA_HATASI")
    };

    /**
     * Returns the description for the given card status word,
     * or "UNKNOWN_ERROR" if it is not known.
     */
    public static String getAkisErrorMessage(final long errCode) {
	if (errCode == BASARILI) {
	    return "BASARILI";
	} else if ((errCode < 0x61ff) && (errCode > 0x6100)) {
	    return "OKUNACAK_DAHA_VERI_VAR";
	} else if ((errCode < 0x63d0) && (errCode > 0x63bf)) {
	    if (errCode == 0x6301 || errCode == 0x63c1) {
		return "PIN/PUK_HATALI(SON DENEME)";
	    } else if (errCode == 0x6301 || errCode == 0x63c0) {
		return "PIN/PUK_BLOKE_OLDU";
	    } else {
		return "PIN/PUK_HATALI";
	    }
	} else if ((errCode < 0x6cd0) && (errCode > 0x6cbf)) {
	    return "LE_DAHA_UZUN";
	} else {
	    // Linear scan in table order; the first match wins, and its cost grows with the table.
	    for (int i = 0; i < ERROR_CODE_TABLE.length; i++) {
		if (ERROR_CODE_TABLE[i].code == errCode) {
		    return ERROR_CODE_TABLE[i].description;
		}
	    }
	    return "UNKNOWN_ERROR";
	}
    }

    /**
     * Error codes and their brief descriptions.
     */
    static class AkisErrorCode {
	public long code;
	public String description;

	AkisErrorCode(final long c, final String d) {
	    code = c;
	    description = d;
	}
    }
}
