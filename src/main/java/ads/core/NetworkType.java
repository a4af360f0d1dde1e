package ads.core;

/**
 * Each constant carries a fixed code: NONE 0, WIFI 1, MOBILE 2, then MOBILE_2G 3 to MOBILE_4G 5.
 */
public enum NetworkType {
  NONE(0),
  WIFI(1),
  MOBILE(2),
  MOBILE_2G(3),
  MOBILE_3G(4),
  MOBILE_4G(5);

  public int code;

  NetworkType(int code) {
    this.code = code;
  }
}
