/*
 * Copies the launching Intent's "h5_xieyi" and "titleStr" string extras into WebActivity's
 * h5Agreement and titleText; a missing extra leaves that field null.
 */
package com.solravo.phonefilm2;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);

    WebActivity substitute = (WebActivity)target;
    // These keys match the names given in WebActivity's @Autowired annotations.
    substitute.h5Agreement = substitute.getIntent().getStringExtra("h5_xieyi");
    substitute.titleText = substitute.getIntent().getStringExtra("titleStr");

  }
}
