/*
 * Fills the activity's productId and currentFileName from the launching Intent's extras during
 * ARouter injection, after first looking up the serialization service.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProfileCutLocationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  
  @Override
  public void inject(Object target) {
    this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProfileCutLocationActivity substitute = (ProfileCutLocationActivity)target;
    // The field's current value is the default, so a missing extra leaves productId unchanged.
    substitute.productId = substitute.getIntent().getIntExtra("productId", substitute.productId);
    substitute.currentFileName = substitute.getIntent().getStringExtra("currentFileName");
  }
}
