// Stand-in for the host library's helpers, written from the gateway's calls.
package c5277_interfaces;

public class Utils
{
  public static String Byte2Hex(int _byte)
  {
    return String.format("%02X", _byte & 0xff);
  }

  public static String Bytes2Hex(byte[] _bytes)
  {
    StringBuilder sb = new StringBuilder();
    for(byte b : _bytes) sb.append(0 == sb.length() ? "" : " ").append(Byte2Hex(b));
    return sb.toString();
  }
}
