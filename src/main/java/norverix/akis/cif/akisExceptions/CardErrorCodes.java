/*
 * Names two-byte card status words as long constants, and AkisErrorMessages implements this
 * interface so it can use them unqualified in its lookup table. Most codes have a label in that
 * table. GENEL_KART_HATASI, SON_YAZMA_KOMUTU_DOSYAYA_AYRILAN_ALANI_DOLDURDU,
 * ASILLAMA_YONTEMI_BLOKE_EDILMISTIR, GUVENLI_MESAJLASMA_VERI_NESNELERI_HATALI and
 * KOMUT_VERI_ALANINDAKI_PARAMETRELER_HATALI have no entry and no matching range, so they come back
 * as UNKNOWN_ERROR.
 */
package norverix.akis.cif.akisExceptions;

public interface CardErrorCodes {
    /**
     * Every code from 0x6101 to 0x61fe is reported with this label, not just this value, because
     * the lookup tests that range first.
     */
    final public static long OKUNACAK_DAHA_VERI_VAR = 0x61c0;
    /**
     * The only code reported as BASARILI; the lookup checks it before anything else.
     */
    final public static long BASARILI = 0x9000;
    final public static long EDC_HATASI = 0x6281;
    final public static long LE_DOSYA_SONUNU_GECIYOR = 0x6282;
    final public static long BELLEK_TEMIZLENDI = 0x6287;
    /**
     * Shares 0x641f with YETERLI_BELLEK_YOK below; a lookup by value cannot tell the two apart and
     * returns the NMI_HATASI label.
     */
    final public static long NMI_HATASI = 0x641f;
    /**
     * Base of the range 0x63c0 to 0x63cf. This exact code gets the blocked label from the lookup,
     * not PIN/PUK_HATALI.
     */
    final public static long PIN_HATALI = 0x63c0;
    final public static long GENEL_KART_HATASI = 0x6400;
    final public static long SIT_TABLOSU_HATALI = 0x6401;
    final public static long DOSYA_BOYU_HATALI = 0x6402;
    final public static long BELLEK_DOLU_HATASI = 0x6403;
    final public static long DIZIN_YOK_HATASI = 0x6404;
    final public static long DIZIN_DOLU_HATASI = 0x6405;
    final public static long PIN_GIRILMEDI = 0x6406;
    final public static long ANAHTAR_HATALI = 0x6410;
    final public static long DOSYA_ACIK = 0x6411;
    final public static long HATALI_FID_TIPI = 0x6412;
    final public static long HATALI_FID_NO = 0x6413;
    final public static long ANAHTAR_ZATEN_VAR = 0x6414;
    final public static long ANAHTAR_DOSYASI_HATALI = 0x6415;
    final public static long ANAHTAR_OKUNAMAZ = 0x6416;
    final public static long ANAHTAR_DOLDU = 0x6417;
    final public static long MF_SECILMEDI = 0x6418;
    final public static long ANAHTAR_YOK = 0x6419;
    final public static long PIN_YOK = 0x641a;
    final public static long YASAM_EVRESI_HATALI = 0x641b;
    final public static long BELLEK_HATASI = 0x641c;
    final public static long YANLIS_ALANA_YAZILDI = 0x641d;
    final public static long BASLANGICTA_BELLEK_HATASI = 0x641e;
    final public static long YETERLI_BELLEK_YOK = 0x641f;
    final public static long KART_HATALI = 0x6420;
    final public static long ISIM_HATASI = 0x6421;
    final public static long ZINCIR_BOYU_HATALI = 0x6422;
    final public static long ZINCIR_MESAJ_DESTEKLENMIYOR = 0x6423;
    /**
     * Lies outside the 0x63c0 to 0x63cf range, so it does not get a PIN/PUK label.
     */
    final public static long SON_YAZMA_KOMUTU_DOSYAYA_AYRILAN_ALANI_DOLDURDU = 0x6381;
    final public static long UYUMSUZ_VERI = 0x6425;
    final public static long EEPROM_YAZMA_HATASI = 0x6581;
    final public static long EEPROM_ARDES_HATASI = 0x6582;
    final public static long CANLANDIRMA_EVRESI_HATASI = 0x6600;
    final public static long LC_HATASI_LE_HATASI = 0x6700;
    final public static long ERISIM_HATASI_LC_KAYIT_UYUMSUZLUGU_DOSYA_TIPI_UYUMSUZLUGU = 0x6981;
    final public static long GUVENLIK_KOSULU_SAGLANAMADI = 0x6982;
    final public static long ASILLAMA_YONTEMI_BLOKE_EDILMISTIR = 0x6983;
    final public static long ALGORITMA_HATASI_ISTENILEN_VERI_GECERSIZ = 0x6984;
    final public static long KULLANIM_KOSULLARI_SAGLANMIYOR = 0x6985;
    final public static long GUVENLI_MESAJLASMA_VERI_NESNELERI_HATALI = 0x6988;
    final public static long DOSYA_YUVASI_BOS = 0x6986;
    final public static long ISTENILEN_ANAHTAR_YUKLU_DEGIL = 0x6987;
    final public static long BILGI_VERILMIYOR = 0x6a00;
    final public static long KOMUT_VERI_ALANINDAKI_PARAMETRELER_HATALI = 0x6a80;
    final public static long FONKSIYON_DESTEKLENMIYOR = 0x6a81;
    final public static long DOSYA_YOK_HATASI = 0x6a82;
    final public static long KAYIT_BULUNAMADI = 0x6a83;
    final public static long DOSYADA_YER_YOK = 0x6a84;
    final public static long TLV_LC_UYUSMAZLIGI = 0x6a85;
    final public static long DESTEKLENMEYEN_PARAMETRE_HATALI_PARAMETRE = 0x6a86;
    final public static long PARAMETRELERLE_UYUSMAYAN_NC = 0x6a87;
    final public static long BASVURULAN_VERI_YOK = 0x6a88;
    final public static long DOSYA_ZATEN_VAR = 0x6a89;
    final public static long DIZIN_ZATEN_VAR_HATASI = 0x6a8a;
    final public static long KAYIT_YOK = 0x6b00;
    /**
     * Base of the range 0x6cc0 to 0x6ccf, all of which are reported as LE_DAHA_UZUN.
     */
    final public static long LE_DAHA_UZUN = 0x6cc0;
    final public static long INS_HATASI = 0x6d00;
    final public static long CLA_HATASI = 0x6e00;
}
