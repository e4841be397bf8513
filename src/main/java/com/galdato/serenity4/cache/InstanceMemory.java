/*
 * A plain string-to-string HashMap with no added members.
 */
package com.galdato.serenity4.cache;

import java.util.HashMap;

public class InstanceMemory extends HashMap<String, String>
{
}
