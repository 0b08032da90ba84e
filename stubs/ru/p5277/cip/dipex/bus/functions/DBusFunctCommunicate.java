// Stand-in for the host library's request to one interface of a module: its type id, its number
// and the data for it.
package ru.p5277.cip.dipex.bus.functions;

public class DBusFunctCommunicate
{
  private final int ifaceType;
  private final int ifaceNum;
  private final byte[] data;

  public DBusFunctCommunicate(int _ifaceType, int _ifaceNum, byte[] _data)
  {
    ifaceType = _ifaceType;
    ifaceNum = _ifaceNum;
    data = _data;
  }

  public int getIfaceType()
  {
    return ifaceType;
  }

  public int getIfaceNum()
  {
    return ifaceNum;
  }

  public byte[] getData()
  {
    return data;
  }
}
