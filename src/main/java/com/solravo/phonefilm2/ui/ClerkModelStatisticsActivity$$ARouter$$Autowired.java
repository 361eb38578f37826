package com.solravo.phonefilm2.ui;

import d.a.a.a.d.c.f_2;
import d.a.a.a.d.d.i_2;
import d.a.a.a.e.a_2;

/**
 * Copies the four route extras from the launching intent into the activity. A missing extra leaves
 * its field null.
 */
public class ClerkModelStatisticsActivity$$ARouter$$Autowired implements i_2 {
  private f_2 serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a_2.i().o(f_2.class);
    ClerkModelStatisticsActivity substitute = (ClerkModelStatisticsActivity)target;
    // Keys must match the @Autowired names exactly, e.g. "sumcut" for sumCut.
    substitute.shopUserId = substitute.getIntent().getStringExtra("shopUserId");
    substitute.clerkName = substitute.getIntent().getStringExtra("name");
    substitute.sumCut = substitute.getIntent().getStringExtra("sumcut");
    substitute.days = substitute.getIntent().getStringExtra("days");
  }
}
