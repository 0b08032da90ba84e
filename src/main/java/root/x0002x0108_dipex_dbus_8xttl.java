/*
 * Exposes an eight-pin TTL GPIO device reached over DBus as an Interface, built by getNextIface as
 * an anonymous TTL_GPIO object whose methods share the gateway's gpioMask and gpioState fields.
 * gpioOpen and gpioSet only edit these bitmasks locally, and nothing reaches the device until
 * flush sends the current state and mask in one communicate request. communicate pushes each
 * request byte as a pin state, and gpioGet reads pins back. Both store the byte the device returns
 * in gpioState, so a later flush resends whatever was last read.
 */
package root;

import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.EGPIOMode;
import c5277_interfaces.enums.EInterfaceType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.interfaces.Interface;

import java.util.HashMap;

import ru.p5277.cip.dipex.bus.DBusGateway;
import ru.p5277.cip.dipex.bus.DBusPacket;
import ru.p5277.cip.dipex.bus.enums.ERespCode;
import ru.p5277.cip.dipex.bus.functions.DBusFunctCodeResp;
import ru.p5277.cip.dipex.bus.functions.DBusFunctCommunicate;

public class x0002x0108_dipex_dbus_8xttl extends DBusGateway {

  /**
   * Bit n-1 is 1 when pin n was opened in an input mode; it is sent as the third byte of every
   * write and as the only byte of a read. It lives on the gateway, so every interface from
   * getNextIface shares it.
   */
  private int gpioMask = 0;
  /**
   * Bit n-1 is the level of pin n; gpioOpen and gpioSet set it for writing, and the first response
   * byte after each write or read overwrites it.
   */
  private int gpioState = 0;
  
  public x0002x0108_dipex_dbus_8xttl(LogHandler _log, long _timeDelta) {
    super(_log, _timeDelta);
    version = "0.0.2";
  }
  
  @Override
  public void receiverInit() {

  }

  @Override
  public Interface getNextIface(final Integer _parentIfaceNum, final EInterfaceType _eit, 
      final Integer _ifaceNum, HashMap<Integer, String> _params) 
  {
    return new Interface(EInterfaceType.TTL_GPIO, _params)
    {
      // Connecting needs no device exchange; pins are configured through gpioOpen and flush.
      @Override
      public EProcResult connect(HashMap<Integer, String> _hm)
      {
        return EProcResult.OK;
      }
      
      @Override
      public Packet communicate(Packet _reqvBp, int _expectedSize, long _timeout, boolean _silent_mode)
      { 
        // Only writes are accepted: an expected reply size other than 0 gives UNSUPPORTED, and a
        // null or empty request gives SENSELESS before any bus traffic.
        if(0 != _expectedSize) return new Packet(EProcResult.UNSUPPORTED);
        if(null == _reqvBp || null == _reqvBp.getData() || 0 == _reqvBp.getData().length)
          return new Packet(EProcResult.SENSELESS);
        
        // This placeholder survives only if an exception occurs before the first exchange;
        // otherwise each device response replaces it, so the caller gets the response to the last
        // byte sent or to the one that failed.
        Packet respPacket = new Packet(EProcResult.INVALID_DATA);
        
        //перебираем все переданные байты и пробуем выставить на разрядах MR GPIO
        //такое состояние, которое передается в байте
        //потом считываем получившееся состояние GPIO
        try
        {
          log(ELogType.DBG, iface.toString(), "send " + Utils.Bytes2Hex(_reqvBp.getData()));
          // Each byte is one full pin-state write; e.g. data {0x01, 0x00} drives pin 1 high, then
          // all pins low, and the loop stops at the first failed exchange.
          for(byte reqv_byte : _reqvBp.getData())
          {
            //выставляем состояние разрядов GPIO для последующего чтения
            byte[] iface_params_data = new byte[3];
            iface_params_data[0] = reqv_byte;
            iface_params_data[1] = 0; //у установки состояния нет времени фиксации
            iface_params_data[2] = (byte)gpioMask; //маска записи

            DBusPacket reqv_bp = new DBusPacket(addr.byteValue(), 
              new DBusFunctCommunicate(_eit.getId(), _ifaceNum, iface_params_data));
            
            // Expects a 6-byte reply within timeout 10; a function that is not DBusFunctCodeResp
            // throws on the cast below and ends in FAULT.
            respPacket = iface.communicate(reqv_bp, 6, 10, false);
            if(EProcResult.OK != respPacket.getResult() || !(respPacket instanceof DBusPacket))
            {
              respPacket.setResult(EProcResult.INVALID_DATA);
              break;
            }
            DBusPacket dbus_packet = (DBusPacket)respPacket;
            DBusFunctCodeResp cr = (DBusFunctCodeResp)dbus_packet.getFunction();
            if(ERespCode.OK != cr.getRespCode())
            {
              respPacket.setResult(EProcResult.INVALID_DATA);
              break;
            }
            // Only the first body byte is kept, masked to 0..255 so that byte 0xF0 becomes 240
            // rather than -16.
            gpioState = cr.getBody()[0] & 0x000000ff;
          }
        }
        catch(Exception ex)
        {
          log(ELogType.ERR, iface.toString(), ex);
          respPacket.setResult(EProcResult.FAULT);
        }
        
        log(ELogType.DBG, iface.toString(), "result:" + respPacket.toString() +
            (EProcResult.OK == respPacket.getResult() ? ", state:0x" + Utils.Byte2Hex(gpioState) : ""));
        return respPacket;
      }
      
      @Override
      public EProcResult flush()
      {
        // Stays INVALID_DATA unless the device answers with an OK response code; value is the
        // read-back byte and is only logged.
        EProcResult result = EProcResult.INVALID_DATA;
        int value = 0;
        try
        {
          log(ELogType.DBG, "FLUSH", "0x" + Utils.Byte2Hex(gpioState) + "/0x" + Utils.Byte2Hex(gpioMask));
          
          byte[] iface_params_data = new byte[3];
          // Sends the whole state byte with the mask built by gpioOpen; e.g. pin 3 opened OUT_VCC
          // and pin 1 opened IN_GND give state 0x04 and mask 0x01.
          iface_params_data[0] = (byte)gpioState;
          iface_params_data[1] = 0; //у установки состояния нет времени фиксации
          iface_params_data[2] = (byte)gpioMask; //маска записи

          DBusPacket reqvPacket = new DBusPacket(addr.byteValue(), 
              new DBusFunctCommunicate(_eit.getId(), _ifaceNum, iface_params_data));

          // A response that is not a DBusPacket throws ClassCastException, which the catch turns
          // into FAULT; PARTIAL is accepted as well as OK.
          DBusPacket respPacket = (DBusPacket)iface.communicate(reqvPacket, 6, 10, false);
            if(EProcResult.OK == respPacket.getResult() || EProcResult.PARTIAL == respPacket.getResult())
            {
              if(respPacket.getFunction() instanceof DBusFunctCodeResp)
              {
                DBusFunctCodeResp cr = (DBusFunctCodeResp)respPacket.getFunction();
                if(ERespCode.OK == cr.getRespCode())
                {
                  // Unlike communicate and gpioGet, the read-back byte does not update gpioState.
                  value = cr.getBody()[0] & 0x000000ff;
                  result = EProcResult.OK;
                }
              }
            }
        }
        catch(Exception ex)
        {
          log(ELogType.ERR, iface.toString(), ex);
          result = EProcResult.FAULT;
        }

        log(ELogType.DBG, "FLUSH result", result.toString() + 
          (EProcResult.OK == result ? ", value:0x" + Utils.Byte2Hex(value) : ""));
        return result;
      }

      @Override
      public EProcResult gpioOpen(int _num1_8, EGPIOMode _mode)
      {
        // Pins 1 to 8 map to bits 0 to 7; an out-of-range number changes nothing but still returns
        // OK.
        if(0 < _num1_8 && 9 > _num1_8)
        {
          // Any of the three input modes sets the mask bit; only OUT_VCC sets the state bit, so
          // every other mode leaves it 0.
          int in = (EGPIOMode.IN_GND == _mode || EGPIOMode.IN_VCC == _mode || 
              EGPIOMode.IN_FREE == _mode) ? 1 : 0; //конфигурация пина на вход
          int state = (EGPIOMode.OUT_VCC == _mode) ? 1 : 0;  //состояние пина
          // Both bits are cleared before the OR, so reopening a pin in a new mode replaces its old
          // bits instead of merging them.
          gpioMask &= ~(1 << (_num1_8-1)); //сбрасываем конфигурацию пина
          gpioState &= ~(1 << (_num1_8-1)); //сбрасываем состояние пина
          gpioMask |= (in << (_num1_8-1)); //устанавливаем конфигурацию пина
          gpioState |= (state << (_num1_8-1)); //устанавливаем состояние пина
        }
        return EProcResult.OK;
      }

      @Override
      public void gpioSet(int _num1_8, boolean _state)
      {
        // Only gpioState changes; the level reaches the device at the next flush, and out-of-range
        // pins are ignored.
        if(0 < _num1_8 && 9 > _num1_8)
        {
          gpioState &= ~(1 << (_num1_8-1)); //сбрасываем состояние пина
          gpioState |= ((_state ? 1 : 0) << (_num1_8-1)); //устанавливаем состояние пина
        }
      }

      @Override
      public boolean gpioGet(int _num_1_8)
      {
        if(0 < _num_1_8 && 9 > _num_1_8)
        {
          try
          {
            log(ELogType.DBG, iface.toString(), "get GPIO[" + Utils.Byte2Hex(_num_1_8) + "]");

            // A read sends the mask alone as one byte and expects a 1-byte reply.
            byte[] iface_params_data = new byte[1];
            iface_params_data[0] = (byte)gpioMask; //маска чтения

            DBusPacket reqvPacket = new DBusPacket(addr.byteValue(), 
                new DBusFunctCommunicate(_eit.getId(), _ifaceNum, iface_params_data));

            Packet respPacket = iface.communicate(reqvPacket, 1, 10, false);
            if(EProcResult.OK != respPacket.getResult() || !(respPacket instanceof DBusPacket))
              return false;
            DBusPacket dbusPacket = (DBusPacket)respPacket;
            DBusFunctCodeResp cr = (DBusFunctCodeResp)dbusPacket.getFunction();
            if(ERespCode.OK != cr.getRespCode()) return false;
            // The reply refreshes the whole state byte, so a following flush writes back these
            // read levels; e.g. reply 0x05 tested for pin 3 against 0x04 returns true.
            gpioState = cr.getBody()[0] & 0x000000ff;
            boolean state = 0 != (gpioState & (1 << (_num_1_8-1)));
            log(ELogType.DBG, iface.toString(), "got GPIO[" + Utils.Byte2Hex(_num_1_8) + 
                "]:" + ((state) ? "1" : "0"));
            return state;
          }
          catch(Exception ex)
          {
            log(ELogType.ERR, iface.toString(), ex);
          }
        }
        // Out-of-range pins, failed exchanges and exceptions all return false, the same as a low
        // pin.
        return false;
      }
      
      @Override
      public EProcResult disconnect()
      {
        return EProcResult.OK;
      }
    };
  }
}
