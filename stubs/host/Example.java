// Does the host program's part, which is not rebuilt here: it loads the gateway onto the TTL module
// stand-in and drives its TTL_GPIO interface with the commands read from standard input.
package host;

import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.EGPIOMode;
import c5277_interfaces.enums.EInterfaceType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.interfaces.Interface;
import root.x0002x0108_dipex_dbus_8xttl;
import ttlmodule.TtlModule;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

public class Example
{
  public static void main(String[] _args) throws Exception
  {
    int outsideLevels = 0 < _args.length ? Integer.parseInt(_args[0], 16) : 0;
    x0002x0108_dipex_dbus_8xttl gateway = new x0002x0108_dipex_dbus_8xttl(new LogHandler(), 0);
    gateway.setBus(new TtlModule(5, 2, outsideLevels), 5);
    gateway.receiverInit();
    Interface ttl = gateway.getNextIface(1, EInterfaceType.TTL_GPIO, 2, new HashMap<>());
    System.out.println("connect: " + ttl.connect(new HashMap<>()));

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for(String line; null != (line = in.readLine());)
    {
      String[] words = line.trim().split("\\s+");
      Object result = "unknown command";
      switch(words[0])
      {
        case "open":
          result = ttl.gpioOpen(Integer.parseInt(words[1]), EGPIOMode.valueOf(words[2]));
          break;
        case "set":
          ttl.gpioSet(Integer.parseInt(words[1]), "1".equals(words[2]));
          result = "cached";
          break;
        case "flush":
          result = ttl.flush();
          break;
        case "get":
          result = ttl.gpioGet(Integer.parseInt(words[1])) ? 1 : 0;
          break;
        case "send":
          byte[] data = new byte[words.length - 1];
          for(int i = 1; i < words.length; i++) data[i - 1] = (byte)Integer.parseInt(words[i], 16);
          result = ttl.communicate(new Packet(EProcResult.OK, data), 0, 10, false);
          break;
      }
      System.out.println(line.trim() + ": " + result);
    }
    System.out.println("disconnect: " + ttl.disconnect());
  }
}
