/*
 * Copies the "printerSerialNum" string extra from the Intent that launched HotPrintChargeActivity
 * into that activity's printerSerialNum field when ARouter runs injection on it.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HotPrintChargeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HotPrintChargeActivity substitute = (HotPrintChargeActivity)target;
    // If the Intent carries no such extra, getStringExtra returns null and the field is left null.
    substitute.printerSerialNum = substitute.getIntent().getStringExtra("printerSerialNum");
  }
}
