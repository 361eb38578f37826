/*
 * Copies the "printerSerialNum" and "printerBin" string extras from the launching Intent into
 * PrintSettingsActivity's fields of the same names; a missing extra leaves its field null.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrintSettingsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a PrintSettingsActivity, or this cast throws.
    PrintSettingsActivity substitute = (PrintSettingsActivity)target;
    substitute.printerSerialNum = substitute.getIntent().getStringExtra("printerSerialNum");
    substitute.printerBin = substitute.getIntent().getStringExtra("printerBin");
  }
}
