// Stand-in for the host library's D-Bus gateway base, written from the gateway's calls: the host
// hands it the bus interface that the module hangs on and the module's bus address.
package ru.p5277.cip.dipex.bus;

import c5277_interfaces.LogHandler;
import c5277_interfaces.enums.EInterfaceType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.interfaces.Interface;

import java.util.HashMap;

public abstract class DBusGateway
{
  private final LogHandler logHandler;
  protected String version;
  protected Interface iface;
  protected Integer addr;

  public DBusGateway(LogHandler _log, long _timeDelta)
  {
    logHandler = _log;
  }

  public void setBus(Interface _iface, int _addr)
  {
    iface = _iface;
    addr = _addr;
  }

  public abstract void receiverInit();

  public abstract Interface getNextIface(Integer _parentIfaceNum, EInterfaceType _eit,
      Integer _ifaceNum, HashMap<Integer, String> _params);

  protected void log(ELogType _type, String _source, String _text)
  {
    logHandler.log(_type, _source, _text);
  }

  protected void log(ELogType _type, String _source, Exception _ex)
  {
    logHandler.log(_type, _source, _ex.toString());
  }
}
