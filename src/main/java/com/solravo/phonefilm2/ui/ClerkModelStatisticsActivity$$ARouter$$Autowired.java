/*
 * Copies four string extras ("shopUserId", "name", "sumcut", "days") from the launching intent
 * into ClerkModelStatisticsActivity's fields. inject must run before those fields are read. An
 * absent extra leaves its field null.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ClerkModelStatisticsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ClerkModelStatisticsActivity substitute = (ClerkModelStatisticsActivity)target;
    // The extra keys differ from the field names: "name" fills clerkName and "sumcut" fills
    // sumCut.
    substitute.shopUserId = substitute.getIntent().getStringExtra("shopUserId");
    substitute.clerkName = substitute.getIntent().getStringExtra("name");
    substitute.sumCut = substitute.getIntent().getStringExtra("sumcut");
    substitute.days = substitute.getIntent().getStringExtra("days");
  }
}
