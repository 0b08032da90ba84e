// Stand-in for the host library's log record types, written from the gateway's calls.
package c5277_interfaces.enums;

public enum ELogType
{
  DBG, ERR
}
