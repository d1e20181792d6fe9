/*
 * Describes Atom for the generic parser: entries come from the Atom namespace. Published and
 * updated both fill pubdate, and whichever of them comes first in an entry is kept.
 */
package com.mivorio.dev4168.app8880;

/**
 * Atom, as YouTube's feeds are: the entries of a feed. An entry's link is the href of its link
 * element (rel alternate); its date is when it was published, or else updated.
 */
class AtomFormat extends FeedFormat {
	private static final String ATOM = "http://www.w3.org/2005/Atom";

	AtomFormat() {
		super(ATOM, "entry", new String[][] { { "title", ATOM, "title" }, { "link", ATOM, "link", "href" },
				{ "summary", ATOM, "summary" }, { "content", ATOM, "content" }, { "pubdate", ATOM, "published" },
				{ "pubdate", ATOM, "updated" } });
	}
}
