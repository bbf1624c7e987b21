/*
 * Holds two fixed lists of privacy disclosure text. sharedData has eight sentences, each naming a
 * kind of data that is shared. serviceProviders has eight pairs, each a provider name with a
 * sentence describing its role.
 */
package app.ui2;

import java.util.List;

public abstract class PrivacyDisclosures {

    /**
     * CollectionsKt.listOf over an array returns a list backed by that array, so calls that add or
     * remove entries throw. The order of the entries is kept exactly as written.
     */
    public static final List<String> sharedData = kotlin.collections.CollectionsKt.listOf(new String[]{"Your messages, voice messages, photos and files", "Rewind recordings, their transcripts and places", "Your location, when a question depends on where you are", "Data you ask about from your connections, such as calendar events, Health records, reminders, contacts and email", "For Moments, about every four hours during the day: new email, events and other changes in the online apps you connect, such as Gmail and Google Calendar", "Your profile: name, languages, city, time zone, links and memories", "If you turn on Photo Recap: a text summary of what your photos show (counts, dates, cities, kinds of place, labels), never the photos", "In a group: your shared location and trail, and copies of the photos you share there, when someone in the group asks the group's agent"});

    /**
     * In each pair, the second element starts in lower case and ends with a full stop, so it reads
     * on directly from the name in the first element.
     */
    public static final List<kotlin.Pair<String, String>> serviceProviders = kotlin.collections.CollectionsKt.listOf(new kotlin.Pair[]{new kotlin.Pair("Rebyte", "runs Impo's agent and passes each request to the model that answers it."), new kotlin.Pair("DeepSeek", "answers and writes your Moments posts and memories in Balanced mode."), new kotlin.Pair("Anthropic (Claude)", "does the same in Power mode."), new kotlin.Pair("Google (Gemini)", "turns voice and Rewinds into text, talks with you in Calls and Gadget Live, writes Rewind notes, makes images on Impo Pro, reads replies aloud and indexes memories for search."), new kotlin.Pair("ByteDance (Seedream)", "makes images on the Free plan, through Rebyte."), new kotlin.Pair("ByteDance (Doubao)", "turns voice into text when it is your voice input service (the default for Chinese)."), new kotlin.Pair("OpenAI", "tidies the text of voice input (punctuation, filler words), whichever service turned it into text."), new kotlin.Pair("Other models", "only when an Impo Pro owner picks one in Power mode: OpenAI (GPT), Google (Gemini), xAI (Grok), Zhipu (GLM), Alibaba (Qwen) or Moonshot (Kimi), through Rebyte.")});
}
