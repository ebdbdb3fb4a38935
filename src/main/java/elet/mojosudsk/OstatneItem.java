/*
 * Holds one list row's title and its description text.
 */
package elet.mojosudsk;

public class OstatneItem {
	public String m_Nazov;
	public CharSequence m_Opis;

	public OstatneItem(final String nazov, final CharSequence opis)
	{
		m_Nazov = nazov;
		m_Opis = opis;
	}
}
