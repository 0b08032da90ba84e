// Stand-in for the host library's D-Bus packet: a module's bus address and one function.
package ru.p5277.cip.dipex.bus;

import c5277_interfaces.Packet;
import c5277_interfaces.enums.EProcResult;

public class DBusPacket extends Packet
{
  private final byte addr;
  private final Object function;

  public DBusPacket(byte _addr, Object _function)
  {
    super(EProcResult.OK);
    addr = _addr;
    function = _function;
  }

  public byte getAddr()
  {
    return addr;
  }

  public Object getFunction()
  {
    return function;
  }
}
