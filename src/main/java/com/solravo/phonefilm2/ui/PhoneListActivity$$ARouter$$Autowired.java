package com.solravo.phonefilm2.ui;

import d.a.a.a.d.c.f_2;
import d.a.a.a.d.d.i_2;
import d.a.a.a.e.a_2;

public class PhoneListActivity$$ARouter$$Autowired implements i_2 {
    private f_2 serializationService;

    @Override
    public void inject(Object target) {
        serializationService = a_2.i().o(f_2.class);
        PhoneListActivity substitute = (PhoneListActivity)target;
        // Missing int extras keep the field's current value. Missing string extras set pageTitle
        // and agentId to null.
        substitute.classId = substitute.getIntent().getIntExtra("id", substitute.classId);
        substitute.sid = substitute.getIntent().getIntExtra("sid", substitute.sid);
        substitute.pageTitle = substitute.getIntent().getStringExtra("title");
        substitute.agentId = substitute.getIntent().getStringExtra("agentId");
    }
}
