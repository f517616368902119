/*
 * Replacement for the app's backend server, for tests and the start command; not the real server.
 * A child's archive (treatment plans, clinical assessments) and the self-assessment questionnaires.
 * Questionnaires, and the archive the institution opens when a child arrives, come from seed.json;
 * saved answer sheets are kept in the store (table "questionnaireRecords") and scored here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.ReplacementServer.ApiError;
import stubserver.ReplacementServer.Req;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.ReplacementServer.need;
import static stubserver.Routes.AUTH;

public final class ChildRoutes {
    private static final int PAGE_SIZE = 10;

    static void register() {
        // Archive (only for a child the institution registered on arrival) and its two tabs.
        Routes.get("sysPatient/getArchives", AUTH, r -> archive(r, r.q("patientId")));
        Routes.get("sysPatient/getTreatmentPlan", AUTH, r -> {
            String id = archive(r, r.q("patientId")).get("patientId").getAsString();
            JsonArray a = new JsonArray();
            for (JsonObject p : rows(r, "treatmentPlans", id)) {
                JsonObject v = p.deepCopy();
                v.remove("schemes");
                a.add(v);
            }
            return a;
        });
        Routes.get("treTreament/get-scheme-detail", AUTH, r -> owned(r, "treatmentPlans",
                need(r.q("treamentProgrammerId"), "缺少方案id"), "治疗方案不存在").get("schemes"));
        Routes.get("aeAssessment/assessment-list", AUTH, r -> {
            String id = archive(r, r.q("patientId")).get("patientId").getAsString();
            Map<String, List<JsonObject>> byQuestionnaire = new LinkedHashMap<>();
            for (JsonObject e : rows(r, "clinicalAssessments", id))
                byQuestionnaire.computeIfAbsent(e.get("questionnaire").getAsString(), k -> new ArrayList<>()).add(e);
            JsonArray a = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> q : byQuestionnaire.entrySet()) {
                List<JsonObject> list = q.getValue();
                list.sort((x, y) -> x.get("assessmentDate").getAsString().compareTo(y.get("assessmentDate").getAsString()));
                JsonArray dates = new JsonArray(), score = new JsonArray(), record = new JsonArray();
                for (JsonObject e : list) {
                    dates.add(e.get("assessmentDate").getAsString().substring(5));
                    score.add(e.get("score"));
                    JsonObject rec = new JsonObject();
                    for (String k : new String[]{"id", "userName", "assessmentDate"}) rec.add(k, e.get(k));
                    record.add(rec); // newest first below
                }
                JsonArray newestFirst = new JsonArray();
                for (int i = record.size() - 1; i >= 0; i--) newestFirst.add(record.get(i));
                JsonObject o = new JsonObject();
                o.addProperty("questionnaire", q.getKey());
                o.add("dates", dates);
                o.add("score", score);
                o.add("record", newestFirst);
                a.add(o);
            }
            return a;
        });
        Routes.get("aeAssessment/assessment-detail", AUTH, r -> {
            JsonObject e = owned(r, "clinicalAssessments", need(r.q("recordId"), "缺少评估id"), "评估记录不存在");
            JsonObject o = new JsonObject();
            for (String k : new String[]{"questionnaire", "userName", "assessmentDate", "assessResult", "medicalDiagnosis"})
                o.add(k, e.get(k));
            return o;
        });

        // Self-assessment: questionnaires from the seed, answer sheets kept and scored.
        Routes.get("quQuestionnaireRecord/getPatientAnswerInfo", AUTH, r -> {
            String id = child(r, r.q("patientId")).get("id").getAsString();
            JsonArray a = new JsonArray();
            for (JsonElement e : r.store.seedArray("questionnaires")) {
                JsonObject q = e.getAsJsonObject(), o = new JsonObject();
                String qid = q.get("id").getAsString();
                o.addProperty("questionnaireId", qid);
                o.addProperty("questionnaireName", q.get("questionnaireName").getAsString());
                o.add("detail", q.get("detail"));
                JsonArray dates = new JsonArray(), score = new JsonArray();
                List<JsonObject> sheets = sheets(r, id, qid);
                for (int i = sheets.size() - 1; i >= 0; i--) { // oldest first along the chart
                    dates.add(sheets.get(i).get("createTime").getAsString().substring(5, 10));
                    score.add(Integer.parseInt(sheets.get(i).get("totalScore").getAsString()));
                }
                o.add("dates", dates);
                o.add("score", score);
                a.add(o);
            }
            return a;
        });
        Routes.get("quQuestion/getQuestionList", AUTH, r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : questionnaire(r, r.q("id")).getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                JsonArray options = new JsonArray();
                for (JsonElement opt : q.remove("options").getAsJsonArray()) {
                    JsonObject o = opt.getAsJsonObject().deepCopy();
                    o.remove("score"); // the scores stay on the server
                    options.add(o);
                }
                q.add("subQuestion", options);
                a.add(q);
            }
            return a;
        });
        Routes.post("quQuestionnaireRecord/saveQuestionInfo", AUTH, r -> {
            String patientId = child(r, r.b("patientId")).get("id").getAsString();
            JsonObject q = questionnaire(r, r.b("questionnaireId"));
            JsonArray answers = r.body.has("questionList") && r.body.get("questionList").isJsonArray()
                    ? r.body.getAsJsonArray("questionList") : new JsonArray();
            int total = 0, n = 0;
            for (JsonElement qe : q.getAsJsonArray("questions")) {
                JsonObject question = qe.getAsJsonObject();
                n++;
                Set<String> picked = new HashSet<>();
                for (JsonElement ae : answers) {
                    JsonObject ans = ae.getAsJsonObject();
                    if (!question.get("id").getAsString().equals(str(ans, "questionId"))) continue;
                    JsonObject option = null;
                    for (JsonElement oe : question.getAsJsonArray("options"))
                        if (oe.getAsJsonObject().get("optionId").getAsString().equals(str(ans, "optionId"))) option = oe.getAsJsonObject();
                    if (option == null) throw new ApiError(400, "第" + n + "题的选项不存在");
                    if (picked.add(option.get("optionId").getAsString())) total += option.get("score").getAsInt();
                }
                if (picked.isEmpty()) throw new ApiError(400, "第" + n + "题未作答");
                String type = question.get("type").getAsString();
                if (picked.size() > 1 && !type.equals("3") && !type.equals("6")) throw new ApiError(400, "第" + n + "题只能选一项");
            }
            String comment = "";
            for (JsonElement le : q.getAsJsonArray("levels"))
                if (total >= le.getAsJsonObject().get("min").getAsInt()) comment = le.getAsJsonObject().get("comment").getAsString();
            JsonObject sheet = new JsonObject();
            sheet.addProperty("id", r.store.newId());
            sheet.addProperty("patientId", patientId);
            sheet.addProperty("questionnaireId", q.get("id").getAsString());
            sheet.addProperty("questionnaireName", q.get("questionnaireName").getAsString());
            sheet.addProperty("category", q.get("category").getAsString());
            sheet.addProperty("totalScore", String.valueOf(total));
            sheet.addProperty("comment", comment);
            sheet.addProperty("createTime", Routes.now());
            sheet.add("questionList", answers);
            r.store.table("questionnaireRecords").add(sheet);
            return result(sheet);
        });
        Routes.get("quQuestionnaireRecord/getQuestionRecord", AUTH, r -> {
            List<JsonObject> sheets = sheets(r, child(r, r.q("patientId")).get("id").getAsString(),
                    questionnaire(r, r.q("questionnaireId")).get("id").getAsString());
            int page;
            try { page = Integer.parseInt(need(r.q("page"), "缺少页码")); } catch (NumberFormatException e) { page = 0; }
            if (page < 1) throw new ApiError(400, "页码从1开始");
            JsonArray records = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(sheets.size(), page * PAGE_SIZE); i++) records.add(result(sheets.get(i)));
            JsonObject o = new JsonObject();
            o.add("records", records);
            o.addProperty("total", sheets.size());
            return o;
        });
        Routes.get("quQuestionnaireRecord/user-assessment-record", AUTH, r -> {
            List<JsonObject> sheets = sheets(r, child(r, r.q("patientId")).get("id").getAsString(), null);
            JsonObject o = new JsonObject(); // one key per category that has answer sheets, in seed order
            for (JsonElement e : r.store.seedArray("questionnaires")) {
                String category = e.getAsJsonObject().get("category").getAsString();
                JsonArray a = new JsonArray();
                for (JsonObject s : sheets) if (s.get("category").getAsString().equals(category)) a.add(result(s));
                if (a.size() > 0 && !o.has(category)) o.add(category, a);
            }
            return o;
        });
        Routes.get("aiEvaluation/getEvaluationReport", AUTH, r -> {
            String qid = r.q("questionnaireId");
            List<JsonObject> sheets = sheets(r, child(r, r.q("patientId")).get("id").getAsString(),
                    qid == null || qid.isEmpty() ? null : questionnaire(r, qid).get("id").getAsString());
            if (sheets.isEmpty()) throw new ApiError(404, "暂无评估报告");
            return result(sheets.get(0));
        });
    }

    /** Test hook: the institution registers the child's arrival, after which it has an archive. */
    public static void arrive(Store store, String patientId) {
        synchronized (store) {
            for (List<JsonObject> kids : store.children.values())
                for (JsonObject c : kids) if (c.get("id").getAsString().equals(patientId)) c.addProperty("arrive", "1");
        }
    }

    /** How many self-assessments the child has (sysPatient/selectCount's assessCount). */
    static int assessCount(Store store, String patientId) {
        int n = 0;
        for (JsonObject s : store.table("questionnaireRecords")) if (s.get("patientId").getAsString().equals(patientId)) n++;
        return n;
    }

    private ChildRoutes() {}

    /** The signed-in user's child with this id, or 400/404. */
    private static JsonObject child(Req r, String id) {
        need(id, "请先选择宝宝");
        for (JsonObject c : r.store.childrenOf(r.uid())) if (c.get("id").getAsString().equals(id)) return c;
        throw new ApiError(404, "宝宝不存在");
    }

    /**
     * The child's archive; the first look copies the seed's archive, treatment plans and clinical
     * assessments to this child, as the institution records them. A child not yet arrived has none.
     */
    private static JsonObject archive(Req r, String patientId) {
        JsonObject c = child(r, patientId);
        String id = c.get("id").getAsString();
        if (c.has("arrive") && "0".equals(c.get("arrive").getAsString())) throw new ApiError(400, "宝宝尚未到院建档");
        for (JsonObject a : r.store.table("archives")) if (a.get("patientId").getAsString().equals(id)) return fill(a, c, r.user);
        JsonObject a = r.store.seed.getAsJsonObject("archive").deepCopy();
        a.addProperty("patientId", id);
        a.addProperty("number", "DA" + id);
        r.store.table("archives").add(a);
        for (String table : new String[]{"treatmentPlans", "clinicalAssessments"}) {
            for (JsonElement e : r.store.seedArray(table)) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("id", r.store.newId());
                row.addProperty("patientId", id);
                r.store.table(table).add(row);
            }
        }
        return fill(a, c, r.user);
    }

    /** The archive as the app reads it: its own fields plus the child's current ones. */
    private static JsonObject fill(JsonObject a, JsonObject c, JsonObject user) {
        JsonObject v = a.deepCopy();
        for (String k : new String[]{"patientName", "sex", "birthday", "contactTel"}) v.add(k, c.get(k));
        v.addProperty("contact", user.get("nickname").getAsString());
        v.addProperty("age", age(c.get("birthday").getAsString()));
        return v;
    }

    private static String age(String birthday) {
        String[] p = birthday.split("-");
        java.time.Period d = java.time.Period.between(java.time.LocalDate.of(Integer.parseInt(p[0].trim()),
                Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim())), java.time.LocalDate.now());
        return d.getYears() > 0 ? d.getYears() + "岁" : d.getMonths() + "个月";
    }

    private static List<JsonObject> rows(Req r, String table, String patientId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : r.store.table(table)) if (row.get("patientId").getAsString().equals(patientId)) out.add(row);
        return out;
    }

    /** A row of table that belongs to one of the signed-in user's children, or 404. */
    private static JsonObject owned(Req r, String table, String id, String missing) {
        for (JsonObject row : r.store.table(table)) {
            if (!row.get("id").getAsString().equals(id)) continue;
            for (JsonObject c : r.store.childrenOf(r.uid())) if (c.get("id").equals(row.get("patientId"))) return row;
        }
        throw new ApiError(404, missing);
    }

    private static JsonObject questionnaire(Req r, String id) {
        need(id, "缺少问卷id");
        for (JsonElement e : r.store.seedArray("questionnaires"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new ApiError(404, "问卷不存在");
    }

    /** The child's answer sheets, newest first (of one questionnaire, or all when qid is null). */
    private static List<JsonObject> sheets(Req r, String patientId, String qid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : rows(r, "questionnaireRecords", patientId))
            if (qid == null || s.get("questionnaireId").getAsString().equals(qid)) out.add(0, s);
        return out;
    }

    /** An answer sheet as the result, history and record screens read it. */
    private static JsonObject result(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "questionnaireId", "questionnaireName", "totalScore", "comment", "createTime"}) o.add(k, s.get(k));
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
