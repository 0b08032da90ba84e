// Stand-in for the host library's line modes, written from the gateway's calls.
package c5277_interfaces.enums;

public enum EGPIOMode
{
  IN_GND, IN_VCC, IN_FREE, OUT_VCC, OUT_GND
}
