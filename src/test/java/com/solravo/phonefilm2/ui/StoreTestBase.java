/*
 * Signs in with the fixed serial SERIAL before every test, so each test runs on that account.
 */
package com.solravo.phonefilm2.ui;

import com.solravo.phonefilm2.TestSupport;

import org.junit.Before;

/** A signed-in account on the backend stand-in (TestSupport holds the shared helpers). */
public abstract class StoreTestBase extends TestSupport {

    static final String SERIAL = "SN-STORE-1";

    @Before
    public void signIn() {
        login(SERIAL);
    }
}
