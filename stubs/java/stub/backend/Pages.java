/*
 * Builds each page as one HTML string on request, from fixed help and agreement texts or from the
 * Store's guides, topics and classes, and gives null for any other path. sections() puts several
 * texts on one page, and its script shows only the section whose route matches the URL fragment,
 * or every section when none matches.
 */
package stub.backend;

import java.util.Map;

/**
 * Stands in for the app's backend, which can't be had here: the plain H5 pages the app's WebViews
 * open (H5 root with help and agreements, the family home page, topic, guide and evaluation pages,
 * the class QR landing page). Routes after "#" never reach a server, so pages that the app opens
 * with a fragment show the section the fragment names.
 */
class Pages {

    static final String SERVICE = "<h2>服务协议</h2><p>欢迎使用本应用。注册并登录即表示您同意按本协议使用家园共育服务，"
            + "包括班级圈、班级通知、宝宝档案等功能。请妥善保管您的账号与验证码。</p>";
    static final String PRIVACY = "<h2>隐私政策</h2><p>我们仅为提供服务收集您的手机号、姓名及您主动上传的宝宝信息与照片，"
            + "不会向无关第三方提供。您可以在“我的”中修改或解除绑定这些信息。</p>";
    static final String HELP = "<h2>帮助中心</h2><ul><li>如何添加宝宝：在“我的”中扫描老师提供的班级二维码。</li>"
            + "<li>收不到验证码：请确认手机号正确，一分钟后重新获取。</li>"
            + "<li>如何邀请家人：在“我的宝贝”中点击添加家长，分享宝宝二维码。</li></ul>";

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    /** Sections picked by location.hash, e.g. "#/static/app/privacy" or "#/question/help?type=parent". */
    static String sections(String title, String[][] parts) {
        StringBuilder sb = new StringBuilder();
        for (String[] p : parts) {
            sb.append("<section data-route=\"").append(p[0]).append("\">").append(p[1]).append("</section>");
        }
        sb.append("<script>(function(){var h=(location.hash||'').replace(/^#/,'').split('?')[0];"
                + "var s=document.querySelectorAll('section'),hit=null;for(var i=0;i<s.length;i++){if(s[i].getAttribute('data-route')==h)hit=s[i];}"
                + "for(var j=0;j<s.length;j++){s[j].style.display=(hit==null||s[j]==hit)?'':'none';}})();</script>");
        return html(title, sb.toString());
    }

    /** The page for a GET path, or null. */
    static String page(Store st, String path, Map<String, String> q) {
        switch (path) {
            case "/":
            case "/index.html":
                return sections("帮助与协议", new String[][]{{"/question/help", HELP}, {"/static/app/service", SERVICE},
                        {"/static/app/privacy", PRIVACY}});
            case "/question/help":
                return html("帮助中心", HELP);
            case "/static/app/service":
                return html("服务协议", SERVICE);
            case "/static/app/privacy":
                return html("隐私政策", PRIVACY);
            case "/family/app/":
            case "/family/app/index.html":
                return sections("宝贝在园", new String[][]{{"/index", "<h2>宝贝在园</h2><p>这里展示班级的主题活动、观察任务和老师的寄语。</p>"}, {"/404", "<h2>页面不存在</h2><p>该主题暂无详情。</p>"}});
            case "/resource/manager/show":
                for (Store.Guide g : st.guides) {
                    if (g.id.equals(q.get("id"))) {
                        g.reads++;
                        return html(g.title, "<h2>" + esc(g.title) + "</h2><p>" + esc(g.summary) + "</p><p>阅读 " + g.reads + "</p>");
                    }
                }
                return null;
            case "/evaluation/report":
                for (Store.Guide g : st.guides) {
                    if (g.id.equals(q.get("id")) && g.type.equals("23")) {
                        return html(g.title, "<h2>" + esc(g.title) + "</h2><p>" + esc(g.summary) + "</p>");
                    }
                }
                return null;
            case "/app/download.html":
                Store.Clazz c = st.classes.get(q.get("class_id"));
                return c == null ? html("下载", "<h2>请下载家长端APP</h2><p>下载后扫码关注宝贝或加入班级。</p>") : html(c.name, "<h2>" + esc(st.schools.get(c.schoolId).name + " · " + c.name)
                        + "</h2><p>请使用家长端扫码加入班级。</p>");
            default:
                if (path.startsWith("/topic/")) {
                    for (Store.Topic t : st.topics) {
                        if (path.equals("/topic/" + t.id)) {
                            return html(t.name, "<h2>" + esc(t.name) + "</h2><p>" + esc(t.summary) + "</p>");
                        }
                    }
                }
                return null;
        }
    }
}
