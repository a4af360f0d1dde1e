/*
 * Signal quality levels from POOR up to EXCELLENT, plus UNKNOWN.
 */
package ads.core;

public enum SignalQuality {
  POOR,
  MODERATE,
  GOOD,
  EXCELLENT,
  UNKNOWN
}
