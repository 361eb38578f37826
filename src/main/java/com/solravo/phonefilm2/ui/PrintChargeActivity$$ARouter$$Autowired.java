/*
 * Copies the printerSerialNum intent extra into PrintChargeActivity's matching field when ARouter
 * runs injection for it.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrintChargeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrintChargeActivity substitute = (PrintChargeActivity)target;
    // getStringExtra gives null when the launching intent did not carry the extra.
    substitute.printerSerialNum = substitute.getIntent().getStringExtra("printerSerialNum");
  }
}
