package de.jalnora.boersennews.legal;

import static org.junit.Assert.assertEquals;

import de.jalnora.boersennews.network.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegalTest {

    @Test
    public void legalTextReadsItsHeadlineAsTitle() throws Exception {
        Legal legal = Json.get().adapter(Legal.class).fromJson("{\"headline\":\"Impressum\",\"text\":\"<b>Angaben</b>\"}");

        assertEquals("Impressum", legal.getTitle());
        assertEquals("<b>Angaben</b>", legal.getText());
    }
}
