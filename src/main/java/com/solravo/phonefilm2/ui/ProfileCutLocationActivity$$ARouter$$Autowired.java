package com.solravo.phonefilm2.ui;

import d.a.a.a.d.c.f_2;
import d.a.a.a.d.d.i_2;
import d.a.a.a.e.a_2;

/**
 * Fills the routed extras into the activity before it uses them.
 */
public class ProfileCutLocationActivity$$ARouter$$Autowired implements i_2 {
  private f_2 serializationService;
  
  @Override
  public void inject(Object target) {
    this.serializationService = a_2.i().o(f_2.class);
    ProfileCutLocationActivity substitute = (ProfileCutLocationActivity)target;
    // A missing productId keeps the field's value, but a missing currentFileName leaves null.
    substitute.productId = substitute.getIntent().getIntExtra("productId", substitute.productId);
    substitute.currentFileName = substitute.getIntent().getStringExtra("currentFileName");
  }
}
