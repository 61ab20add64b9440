/*
 * Replacement of the search box's word servers (not part of the app): the suggestion server (setting suggest_url, a
 * public suggestion service in the sources), the hot-word server (hotwords_url, api.hotwords.example), the trends
 * server (trends_url) and the Yahoo trending SDK's service (yahoo.trending.server). Suggestions are the words of
 * data/search/words.txt that start with the typed text; hot words and trends are the list in data/search/hotwords.txt.
 */
package replacements;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchWords extends Replacement {
    public SearchWords(File data) {
        super(data);
    }

    @Override
    protected Answer answer(Request request) throws Exception {
        if (request.path.startsWith("/query")) {
            // DuSearchView's form: [the typed text, [suggestions]], at most num of them
            String typed = request.query.getOrDefault("q", "");
            int num = Integer.parseInt(request.query.getOrDefault("num", "6"));
            JSONArray suggestions = new JSONArray();
            for (String word : lines("search/words.txt")) {
                if (suggestions.length() < num && !typed.isEmpty() && word.toLowerCase().startsWith(typed.toLowerCase())) {
                    suggestions.put(word);
                }
            }
            return new Answer(200, new JSONArray().put(typed).put(suggestions).toString());
        }
        if (request.path.startsWith("/adunion/rtb/getHotWord")) {
            // HotWordsFetchTask's form
            return new Answer(200, new JSONObject().put("datas", new JSONObject().put("hotWords",
                    new JSONArray(lines("search/hotwords.txt")))).toString());
        }
        // MobiBuzzFetchTask's and the trending SDK's form: each trend with the search address that its click opens
        JSONArray trends = new JSONArray();
        for (String word : lines("search/hotwords.txt")) {
            trends.put(new JSONObject().put("keyword", word)
                    .put("clickUrl", "https://search.example/?q=" + URLEncoder.encode(word, "UTF-8")));
        }
        return new Answer(200, trends.toString());
    }

    private List<String> lines(String name) throws Exception {
        List<String> lines = new ArrayList<>();
        String text = read(name);
        for (String line : text == null ? new String[0] : text.split("\n")) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                lines.add(line.trim());
            }
        }
        return lines;
    }
}
