// Stand-in for the host library's interface: each call that a kind of interface does not
// override answers UNSUPPORTED (or false, or nothing).
package c5277_interfaces.interfaces;

import c5277_interfaces.Packet;
import c5277_interfaces.enums.EGPIOMode;
import c5277_interfaces.enums.EInterfaceType;
import c5277_interfaces.enums.EProcResult;

import java.util.HashMap;

public class Interface
{
  private final EInterfaceType type;

  public Interface(EInterfaceType _type, HashMap<Integer, String> _params)
  {
    type = _type;
  }

  public EProcResult connect(HashMap<Integer, String> _hm)
  {
    return EProcResult.UNSUPPORTED;
  }

  public Packet communicate(Packet _reqvBp, int _expectedSize, long _timeout, boolean _silent_mode)
  {
    return new Packet(EProcResult.UNSUPPORTED);
  }

  public EProcResult flush()
  {
    return EProcResult.UNSUPPORTED;
  }

  public EProcResult gpioOpen(int _num1_8, EGPIOMode _mode)
  {
    return EProcResult.UNSUPPORTED;
  }

  public void gpioSet(int _num1_8, boolean _state)
  {
  }

  public boolean gpioGet(int _num_1_8)
  {
    return false;
  }

  public EProcResult disconnect()
  {
    return EProcResult.UNSUPPORTED;
  }

  @Override
  public String toString()
  {
    return type.toString();
  }
}
