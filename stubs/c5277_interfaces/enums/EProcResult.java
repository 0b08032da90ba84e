// Stand-in for the host library's call results, written from the gateway's calls.
package c5277_interfaces.enums;

public enum EProcResult
{
  OK, PARTIAL, UNSUPPORTED, SENSELESS, INVALID_DATA, FAULT
}
