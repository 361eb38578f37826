package com.solravo.phonefilm2.ui;

import d.a.a.a.d.c.f_2;
import d.a.a.a.d.d.i_2;
import d.a.a.a.e.a_2;

/**
 * Copies the "deviceId" and "iTempId" extras from the launching intent into the activity; a
 * missing "iTempId" keeps the field's current value.
 */
public class JPrintActivity$$ARouter$$Autowired implements i_2 {
    private f_2 serializationService;

    @Override
    public void inject(Object target) {
        serializationService = a_2.i().o(f_2.class);
        JPrintActivity substitute = (JPrintActivity) target;
        substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
        substitute.iTempId = substitute.getIntent().getIntExtra("iTempId", substitute.iTempId);
    }
}
