// Stand-in for the eight-line TTL module, a device: it plays the bus line with the module at one
// address and its TTL_GPIO interface at one number. Lines whose mask bit is 1 are inputs and read
// the levels that the outside world drives; the others read what the module drives on them.
package ttlmodule;

import c5277_interfaces.Packet;
import c5277_interfaces.enums.EInterfaceType;
import c5277_interfaces.interfaces.Interface;
import ru.p5277.cip.dipex.bus.DBusPacket;
import ru.p5277.cip.dipex.bus.enums.ERespCode;
import ru.p5277.cip.dipex.bus.functions.DBusFunctCodeResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctCommunicate;

public class TtlModule extends Interface
{
  private final int addr;
  private final int ifaceNum;
  private final int outsideLevels;
  private int drivenLevels = 0;

  public TtlModule(int _addr, int _ifaceNum, int _outsideLevels)
  {
    super(EInterfaceType.SERIAL, null);
    addr = _addr;
    ifaceNum = _ifaceNum;
    outsideLevels = _outsideLevels;
  }

  @Override
  public Packet communicate(Packet _reqvBp, int _expectedSize, long _timeout, boolean _silent_mode)
  {
    DBusPacket reqv = (DBusPacket)_reqvBp;
    DBusFunctCommunicate funct = (DBusFunctCommunicate)reqv.getFunction();
    byte[] data = funct.getData();
    if(addr != (reqv.getAddr() & 0xff) || EInterfaceType.TTL_GPIO.getId() != funct.getIfaceType() ||
        ifaceNum != funct.getIfaceNum() || (3 != data.length && 1 != data.length))
      return new DBusPacket(reqv.getAddr(), new DBusFunctCodeResp(ERespCode.ERROR, new byte[0]));

    // The mask is the last byte of both requests; a 3-byte one drives the output lines first.
    int inputs = data[data.length - 1] & 0xff;
    if(3 == data.length) drivenLevels = (drivenLevels & inputs) | (data[0] & ~inputs);
    byte levels = (byte)((drivenLevels & ~inputs) | (outsideLevels & inputs));
    return new DBusPacket(reqv.getAddr(), new DBusFunctCodeResp(ERespCode.OK, new byte[] { levels }));
  }
}
