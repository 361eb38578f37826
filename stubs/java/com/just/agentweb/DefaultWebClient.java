// Stand-in for AgentWeb (com.just.agentweb.DefaultWebClient): how links to other apps (non-web schemes) are
// handled: DISALLOW keeps them in the page, ASK and DERECT hand them to the system.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { DERECT, ASK, DISALLOW }
}
