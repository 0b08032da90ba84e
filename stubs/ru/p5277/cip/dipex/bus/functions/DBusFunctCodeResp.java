// Stand-in for the host library's module response: a response code and a body.
package ru.p5277.cip.dipex.bus.functions;

import ru.p5277.cip.dipex.bus.enums.ERespCode;

public class DBusFunctCodeResp
{
  private final ERespCode respCode;
  private final byte[] body;

  public DBusFunctCodeResp(ERespCode _respCode, byte[] _body)
  {
    respCode = _respCode;
    body = _body;
  }

  public ERespCode getRespCode()
  {
    return respCode;
  }

  public byte[] getBody()
  {
    return body;
  }
}
