// Stand-in for the host library's module response codes.
package ru.p5277.cip.dipex.bus.enums;

public enum ERespCode
{
  OK, ERROR
}
