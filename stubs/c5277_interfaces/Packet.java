// Stand-in for the host library's packet: a result and the bytes it carries.
package c5277_interfaces;

import c5277_interfaces.enums.EProcResult;

public class Packet
{
  private EProcResult result;
  private final byte[] data;

  public Packet(EProcResult _result, byte... _data)
  {
    result = _result;
    data = _data;
  }

  public byte[] getData()
  {
    return data;
  }

  public EProcResult getResult()
  {
    return result;
  }

  public void setResult(EProcResult _result)
  {
    result = _result;
  }

  @Override
  public String toString()
  {
    return result + (0 == data.length ? "" : " " + Utils.Bytes2Hex(data));
  }
}
