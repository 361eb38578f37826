package com.solravo.phonefilm2.ui;

import d.a.a.a.d.c.SerializationService;
import d.a.a.a.d.d.ISyringe;
import d.a.a.a.e.a_2;

/**
 * Copies the printerSerialNum and printerBin intent extras onto the activity. A missing extra
 * leaves that field null.
 */
public class PrintSettingsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a_2.i().o(SerializationService.class);
    PrintSettingsActivity substitute = (PrintSettingsActivity)target;
    substitute.printerSerialNum = substitute.getIntent().getStringExtra("printerSerialNum");
    substitute.printerBin = substitute.getIntent().getStringExtra("printerBin");
  }
}
