package ads.core;

/**
 * Each constant carries a fixed code: NONE 0, WIFI 1, MOBILE 2.
 */
public enum NetworkType {
  NONE(0),
  WIFI(1),
  MOBILE(2);

  public int code;

  NetworkType(int code) {
    this.code = code;
  }
}
