/*
 * Checks the gateway's TTL_GPIO interface against a simulated eight-line module at bus address 5
 * and interface number 2. Each test first joins the gateway to the module through connect, then
 * works the interface and reads the levels back. Lines opened as inputs read the levels the
 * outside world drives, while every other line reads what the module was last told to drive.
 */
package root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.EGPIOMode;
import c5277_interfaces.enums.EInterfaceType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.interfaces.Interface;

import java.util.HashMap;

import org.junit.Test;

import ru.p5277.cip.dipex.bus.DBusPacket;
import ru.p5277.cip.dipex.bus.functions.DBusFunctCodeResp;
import ttlmodule.TtlModule;

public class x0002x0108_dipex_dbus_8xttlTest
{
  /**
   * The module answers only requests sent to this address, so giving connect any other address
   * makes every exchange fail.
   */
  private static final int MODULE_ADDR = 5;

  // Joined as a host joins them: the parent interface number differs from the TTL one.
  private Interface connect(int _gatewayAddr, int _outsideLevels)
  {
    x0002x0108_dipex_dbus_8xttl gateway = new x0002x0108_dipex_dbus_8xttl(new LogHandler(), 0);
    gateway.setBus(new TtlModule(MODULE_ADDR, 2, _outsideLevels), _gatewayAddr);
    gateway.receiverInit();
    // Interface number 2 must match the module's own number, or the module answers with an error.
    Interface ttl = gateway.getNextIface(1, EInterfaceType.TTL_GPIO, 2, new HashMap<>());
    assertEquals(EProcResult.OK, ttl.connect(new HashMap<>()));
    return ttl;
  }

  @Test
  public void flushSendsConfiguredAndSetLevelsToModule()
  {
    Interface ttl = connect(MODULE_ADDR, 0);
    ttl.gpioOpen(1, EGPIOMode.OUT_VCC);
    ttl.gpioOpen(2, EGPIOMode.OUT_GND);
    ttl.gpioSet(3, true);
    assertEquals(EProcResult.OK, ttl.flush());
    assertTrue(ttl.gpioGet(1));
    assertFalse(ttl.gpioGet(2));
    assertTrue(ttl.gpioGet(3));
    assertEquals(EProcResult.OK, ttl.disconnect());
  }

  @Test
  public void gpioGetReadsInputFromOutsideAndOutputFromModule()
  {
    Interface ttl = connect(MODULE_ADDR, 0x20);
    ttl.gpioOpen(6, EGPIOMode.IN_FREE);
    assertTrue(ttl.gpioGet(6));
    assertFalse(ttl.gpioGet(3));
  }

  @Test
  public void gpioOpenReplacesPreviousModeOfLine()
  {
    Interface ttl = connect(MODULE_ADDR, 0x02);
    ttl.gpioOpen(1, EGPIOMode.OUT_VCC);
    ttl.gpioOpen(1, EGPIOMode.OUT_GND);
    ttl.gpioOpen(2, EGPIOMode.IN_FREE);
    ttl.gpioOpen(2, EGPIOMode.OUT_GND);
    assertEquals(EProcResult.OK, ttl.flush());
    assertFalse(ttl.gpioGet(1));
    assertFalse(ttl.gpioGet(2));
  }

  @Test
  public void communicateSendsEachByteAndReturnsLastLevels()
  {
    Interface ttl = connect(MODULE_ADDR, 0x20);
    ttl.gpioOpen(6, EGPIOMode.IN_FREE);
    Packet resp = ttl.communicate(new Packet(EProcResult.OK, (byte)0x0F, (byte)0xF0), 0, 10, false);
    assertEquals(EProcResult.OK, resp.getResult());
    assertEquals((byte)0xF0, ((DBusFunctCodeResp)((DBusPacket)resp).getFunction()).getBody()[0]);
  }

  @Test
  public void communicateRefusesReplySizeAndEmptyData()
  {
    Interface ttl = connect(MODULE_ADDR, 0);
    // A nonzero expected reply size is refused, and so are null or empty data.
    assertEquals(EProcResult.UNSUPPORTED, ttl.communicate(new Packet(EProcResult.OK, (byte)1), 1, 10, false).getResult());
    assertEquals(EProcResult.SENSELESS, ttl.communicate(null, 0, 10, false).getResult());
    assertEquals(EProcResult.SENSELESS, ttl.communicate(new Packet(EProcResult.OK), 0, 10, false).getResult());
  }

  @Test
  public void refusingModuleFailsEveryExchange()
  {
    // Address 6 misses the module, so it answers ERROR even though all eight outside levels are
    // high.
    Interface ttl = connect(MODULE_ADDR + 1, 0xFF);
    ttl.gpioOpen(1, EGPIOMode.IN_VCC);
    assertEquals(EProcResult.INVALID_DATA, ttl.communicate(new Packet(EProcResult.OK, (byte)1), 0, 10, false).getResult());
    assertEquals(EProcResult.INVALID_DATA, ttl.flush());
    assertFalse(ttl.gpioGet(1));
  }

  @Test
  public void pinsOutsideOneToEightChangeNothing()
  {
    Interface ttl = connect(MODULE_ADDR, 0);
    ttl.gpioOpen(1, EGPIOMode.OUT_VCC);
    // A shift by 32 wraps to bit 0, so pin 33 would reach line 1 without the range checks.
    ttl.gpioOpen(33, EGPIOMode.IN_FREE);
    ttl.gpioSet(33, false);
    assertEquals(EProcResult.OK, ttl.flush());
    assertFalse(ttl.gpioGet(33));
    assertTrue(ttl.gpioGet(1));
  }
}
