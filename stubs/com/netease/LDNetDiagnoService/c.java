// Stand-in for the NetEase LDNetDiagnoService SDK's listener (not served): f gets the finished log, g each step's line.
package com.netease.LDNetDiagnoService;

public interface c {
    void f(String log);

    void g(String log);
}
