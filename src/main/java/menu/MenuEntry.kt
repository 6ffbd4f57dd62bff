package menu

/** One row of an icon dropdown menu: its label, its icon-font glyph and what a tap does. */
class MenuEntry(val label: String, val icon: String, val onClick: () -> Unit)
