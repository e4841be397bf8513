/*
 * Tab host for the legal section: it sets the section title, then builds three pages, each a
 * LegalFragment for one legal type, with tab labels taken from string resources.
 */
package de.jalnora.boersennews.legal;

import de.jalnora.boersennews.R;

import serenity.layout.TabHostFragment;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

public class LegalTabHostFragment extends TabHostFragment {

	public static LegalTabHostFragment newInstance() {
		return new LegalTabHostFragment();
	}

	@Override
	protected void init() {
		super.init();
		setTitle(getString(R.string.legal));
	}

	@Override
	protected PageList createPageList() {
		PageList pageList = new PageList();

        // Each fragment learns which legal text it stands for from one of these fixed type keys.
        LegalFragment imprintFragment = LegalFragment.newInstance("IMPRINT");
        LegalFragment termsFragment = LegalFragment.newInstance("TERMS");
        LegalFragment privacyFragment = LegalFragment.newInstance("PRIVACY");

		// create the pages for the legal texts.
		pageList.add(new Page(imprintFragment, getString(R.string.legal_imprint)));
		pageList.add(new Page(termsFragment, getString(R.string.legal_terms)));
		pageList.add(new Page(privacyFragment, getString(R.string.legal_privacy)));

		return pageList;
	}
}
