// Stand-in for the host library's interface types, written from the gateway's calls.
package c5277_interfaces.enums;

public enum EInterfaceType
{
  SERIAL, TTL_GPIO;

  public int getId()
  {
    return ordinal();
  }
}
