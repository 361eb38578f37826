/*
 * Copies the launch intent's extras into the @Autowired fields of a ProfileCustomCutActivity when
 * ARouter passes that activity to inject.
 */
package com.solravo.phonefilm2.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProfileCustomCutActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProfileCustomCutActivity substitute = (ProfileCustomCutActivity)target;
    // If the extra is absent, productId keeps the value the field already holds.
    substitute.productId = substitute.getIntent().getIntExtra("productId", substitute.productId);
    // Both string fields become null when their extra is missing.
    substitute.currentFileName = substitute.getIntent().getStringExtra("currentFileName");
    substitute.imagePath = substitute.getIntent().getStringExtra("imagePath");
  }
}
